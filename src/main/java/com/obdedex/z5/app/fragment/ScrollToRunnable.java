package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.view.CHScrollView;

/**
 * Posted so the scroll happens after the list lays out the new row view; only the x offset is
 * copied.
 */
class ScrollToRunnable implements Runnable {

    final ProductListFragment2 fragment;
    final CHScrollView view;
    final int scrollX;

    ScrollToRunnable(ProductListFragment2 productListFragment2, CHScrollView mCHScrollView, int i){
        fragment = productListFragment2;
        view = mCHScrollView;
        scrollX = i;
    }

    @Override
    public void run() {
        view.scrollTo(scrollX, 0);
    }
}
