/*
 * Contract CHScrollView uses to report its scroll offsets, check whether it is the active view and
 * announce which view was touched.
 */
package com.obdedex.z5.app.view;

import android.view.View;

/**
 * scrollview回调接口
 */
public interface ScrollCallback {

    public void onScrollChanged(int l, int t, int oldl, int oldt);

    public void setActiveScroll(CHScrollView view);

    public View getActiveScroll();

    public void setPressView(View view);
}
