/*
 * Callback that CHScrollView fires when a touch ends without a scroll.
 */
package com.obdedex.z5.app.view;

/**
 * 自定义ScrollView的点击监听类
 */
public interface ClickListener {

    public void onClick();
}
