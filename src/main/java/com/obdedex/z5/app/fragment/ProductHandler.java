package com.obdedex.z5.app.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly; messages that arrive once it is gone are dropped.
 */
class ProductHandler extends Handler {
	private WeakReference fragmentRef;

	public ProductHandler(ProductListFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}
	
	@Override
	public void handleMessage(Message msg) {
		ProductListFragment productFragment = (ProductListFragment)fragmentRef.get();
		if (productFragment == null) return;
		switch (msg.what) {
		// 101 keeps the current adapter; 4 re-sorts by the last column and rebuilds the adapter.
		case 101:
			//从通信线程的调用，将数据传至主线程处理
			productFragment.refreshAdapter();
			break;
		case 4:
			productFragment.sortAndRefresh();
			break;
		}
	}

}
