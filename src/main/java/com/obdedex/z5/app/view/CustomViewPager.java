/*
 * A ViewPager whose touch handling can be switched off. While scanScroll is false, it neither
 * intercepts nor handles touches, so swiping does nothing and children still get their events. The
 * flag starts false, so paging by swipe stays off until setScanScroll(true) is called.
 */
package com.obdedex.z5.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpage
 * 重写了viewpage的OnInterceptTouchEvent事件和onTouchEvent事件，添加了是否可滚动的属性，如果为假，则对触碰的事件不作处理
 */
public class CustomViewPager extends ViewPager {

    /**
     * 是否允许左右滑动
     */
    private boolean scanScroll;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写viewpage的onInterceptTouchEvent事件，如果ScanScroll为真，则执行原来的事件，否则不执行
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves every touch to the child views.
        if (!scanScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * 重写viewpage的onTouchEvent事件，如果ScanScroll为真，则执行原来的事件，否则不执行
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false tells the parent this view did not handle the touch.
        if (!scanScroll) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Takes effect from the next touch event; pages can still be changed in code while this is
     * off.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
}
