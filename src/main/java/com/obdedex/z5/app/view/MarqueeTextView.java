/*
 * A TextView that always reports itself focused. TextView's marquee scrolling depends on focus, so
 * this keeps the text scrolling even when the view does not really hold focus.
 */
package com.obdedex.z5.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义的跑马灯文本视图
 * 重写isFocused方法，使之一直处于获取焦点的状态
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always true, whatever the real focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
