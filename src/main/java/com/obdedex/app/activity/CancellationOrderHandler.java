/*
 * Updates the cancel-order screen from message codes. Code 2 reloads orders, re-enables the
 * buttons and toasts success, 3 ends the list's refresh and toasts failure, and 4 only reloads
 * orders.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class CancellationOrderHandler extends Handler {
	
	/**
	 * Held weakly so queued messages do not keep the activity alive; handleMessage drops any
	 * message once the activity is gone.
	 */
	private WeakReference activityRef;
	
	public CancellationOrderHandler(CancellationOrderActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		CancellationOrderActivity activity = (CancellationOrderActivity) activityRef.get();
		if (activity == null) return;
		switch(msg.what) {
		case 2:
			activity.loadOrders();
			activity.setButtonsEnabled(true);
			Toast.makeText(activity, "刷新挂单列表成功", Toast.LENGTH_LONG).show();
			break;
		case 3:
			activity.listView.refreshComplete();
			Toast.makeText(activity, "刷新挂单列表失败", Toast.LENGTH_LONG).show();
			break;
		case 4:
			activity.loadOrders();
			break;
		}
	}
}
