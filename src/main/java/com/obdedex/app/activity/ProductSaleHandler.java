/*
 * Handles the sale screen's load results. 401 and 402 bind the fetched products or records, 403
 * and 404 start a fresh fetch, 102 toasts a server message, and 3 ends the current tab's pull
 * refresh with a failure toast. The activity is held weakly, so messages are dropped once it is
 * gone.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class ProductSaleHandler extends Handler {

	WeakReference activityRef;

	public ProductSaleHandler(ProductSaleActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ProductSaleActivity activity = (ProductSaleActivity) activityRef.get();
		if (activity == null) return;
		switch (msg.what) {
		case 3:
			activity.tabLists[activity.currentTab].refreshComplete();
			Toast.makeText(activity, "刷新失败", Toast.LENGTH_SHORT).show();
			break;
		case 401:
			// A pull refresh sets loading, so the success toast and the end of the refresh follow
			// it; binding happens either way.
			if (activity.loading) {
				Toast.makeText(activity, "刷新列表成功", Toast.LENGTH_SHORT).show();
				activity.tabLists[activity.currentTab].refreshComplete();
			}
			activity.bindProducts();
			break;
		case 402:
			if (activity.loading) {
				Toast.makeText(activity, "刷新列表成功", Toast.LENGTH_SHORT).show();
				activity.tabLists[activity.currentTab].refreshComplete();
			}
			activity.bindRecords();
			break;
		case 403:
			activity.fetchRecords();
			break;
		case 404:
			activity.fetchProducts();
			break;
		case 102:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG)
					.show();
			break;
		default:
			break;
		}
	}
}
