/*
 * Swaps a target view's background between pressed and normal drawables as touches reach this
 * layout, then lets the stock layout handle the event as usual.
 */
package com.obdedex.z5.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdedex.match.xiyou.R;

/**
 * 自定义两面板滚动时所用的线性布局
 * 重写ontouch事件，当手指按下或移动时为目标控件设置按下背景，抬起或取消时恢复普通背景
 */
public class CHLinearLayout extends LinearLayout {

    /**
     * View whose background is swapped; while it is null, touches pass through with no background
     * change.
     */
    private View pressTarget;

    public CHLinearLayout(Context context) {
        super(context);
    }

    public CHLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置触碰时需要切换背景的控件
     */
    public void setPressTarget(View pressTarget) {
        this.pressTarget = pressTarget;
    }

    /**
     * 事件监听在控件上的事件，当触碰时，为触碰的控件设置按下图片
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down and move both set the pressed look, so it stays on during a drag; up or cancel
        // restores the normal drawable.
        if (pressTarget != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    pressTarget.setBackgroundResource(R.drawable.order_item_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressTarget.setBackgroundResource(R.drawable.order_item);
                    break;
            }
        }
        // The base handling always runs, so the background swap never consumes the event.
        return super.onTouchEvent(ev);
    }
}
