/*
 * A horizontal scroll view that reports its own scrolling to a shared ScrollCallback and tells a
 * tap apart from a drag. On each touch it registers itself with the callback, shows the pressed
 * background on the row view, and fires the click listener on release only if no scroll was seen.
 * Scroll changes are forwarded only while the callback names this instance as active. Both the
 * scroll callback and the click listener must be set before touch or scroll events arrive, since
 * neither is null-checked.
 */
package com.obdedex.z5.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.obdedex.match.xiyou.R;

/**
 * 自定义的scrollview，用于实现图表同步滚动
 */
public class CHScrollView extends HorizontalScrollView {

    /**
     * Shared coordinator: it is told which view was touched and is asked which view is active.
     */
    private ScrollCallback scrollCallback;      //滚动回调

    private ClickListener clickListener;        //点击回调(跳转详情)

    //区分两种点击事件（触发点击事件和滚动产生的事件）
    private boolean scrolled;                   //此scrollview是否发生过滚动事件

    /**
     * Row view given the pressed or normal background; while it is null, none of the touch logic
     * below runs.
     */
    private View pressView;                     //触碰时切换背景的item视图

    /**
     * X of the last down event, in this view's coordinates, used to measure how far the finger
     * moved.
     */
    private int downX;                          //点击的横坐标

    public CHScrollView(Context context) {
        super(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置触碰时切换背景的视图
     */
    public void setPressView(View view) {
        this.pressView = view;
    }

    /**
     * 设置监听
     */
    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * 重写ScrollView的onScrollChanged方法，当该控件发生滚动时，回调此方法
     * 如果该控件就是当前的滚动控件，则标记为已滚动并通知回调
     * @param l 滚动后，控件的x坐标
     * @param t 滚动后，控件的y坐标
     * @param oldl 滚动前，控件的x坐标
     * @param oldt 滚动前，控件的y坐标
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only the active instance marks itself scrolled and reports upward, so scroll changes on
        // any other instance are not reported back to the callback.
        if (scrollCallback.getActiveScroll() == this) {
            scrolled = true;
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 通知回调当前触碰的控件，并切换item背景
     * 抬起时如果没有发生滚动，则触发点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs on every touch event, even when no press view is set.
        scrollCallback.setPressView(this);
        if (pressView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts out as a possible click.
                    scrolled = false;
                    downX = (int) ev.getX();
                    // 按下时同样设置按下背景并进行下面的滚动判断
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) ev.getX();
                    pressView.setBackgroundResource(R.drawable.order_item_press);
                    // Furthest scroll offset: a child 1200 px wide in an 800 px view gives 400.
                    int maxScrollX = getChildAt(0).getWidth() - getWidth();

                    // Counts as a drag if the finger moved more than 150 px, or moved at all while
                    // at either scroll edge. From downX 400, moving to 200 passes the first test,
                    // and moving to 398 at scrollX 0 passes the second. On the down event itself
                    // moveX equals downX, so none of the tests can pass.
                    if (Math.abs(downX - moveX) > 150 ||
                            ((downX != moveX) && getScrollX() == 0) ||
                            ((downX != moveX) && getScrollX() == maxScrollX)) {
                        scrolled = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    pressView.setBackgroundResource(R.drawable.order_item);
                    // A click is fired only when this view is the active one and no drag or scroll
                    // was recorded since the down event.
                    if (!scrolled && scrollCallback.getActiveScroll() == this) {
                        clickListener.onClick();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressView.setBackgroundResource(R.drawable.order_item);
                    break;
            }
        }
        // The base scroll handling always runs, so flings and drags still scroll the view.
        return super.onTouchEvent(ev);
    }

    /**
     * 设置自定义的监听
     */
    public void setClickListener(ClickListener c) {
        clickListener = c;
    }
}
