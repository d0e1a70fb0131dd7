/*
 * Deferred scroll for a newly registered row, run from the list's queue: it jumps without
 * animation to the captured horizontal offset, with the vertical offset set to zero.
 */
package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.view.CHScrollView;

class ScrollToRunnable implements Runnable {

    final GroupedProductListFragment fragment;
    final CHScrollView view;
    final int scrollX;

    ScrollToRunnable(GroupedProductListFragment fragment, CHScrollView view, int scrollX){
        this.fragment = fragment;
        this.view = view;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        view.scrollTo(scrollX, 0);
    }
}
