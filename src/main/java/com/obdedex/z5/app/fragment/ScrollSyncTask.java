/*
 * Posted by setActiveScroll to move a newly registered row scroll view to the saved horizontal
 * offset, with the vertical offset fixed at 0.
 */
package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.view.CHScrollView;

class ScrollSyncTask implements Runnable {
	final ProductListFragment outerFragment;
	final CHScrollView scrollView;
	final int scrollX;

	ScrollSyncTask(ProductListFragment fragment, CHScrollView scroll, int scrollx) {
		this.outerFragment = fragment;
		this.scrollView = scroll;
		this.scrollX = scrollx;
	}

	@Override
	public void run() {
		scrollView.scrollTo(scrollX, 0);
	}

}
