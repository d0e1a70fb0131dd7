/*
 * Applies the results of open order loads on the handler's thread, turning message codes from
 * OpenOrderDataCallback and other senders into list rebuilds, repaints or toasts.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Codes: 2 rebuilds the list with a toast, 3 ends the refresh as failed, 4 rebuilds silently, 101
 * repaints the rows.
 */
class OpenOrderHandler extends Handler {
	
	/**
	 * Held weakly so that pending messages do not hold on to the activity.
	 */
	private WeakReference activityRef;

	public OpenOrderHandler(OpenOrderActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		OpenOrderActivity activity = (OpenOrderActivity) activityRef.get();
		// Messages that arrive after the activity is gone are dropped.
		if (activity == null) return;
		
		// The base Handler.handleMessage does nothing, so this call has no effect on the switch
		// below.
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			activity.showOrders();
			Toast.makeText(activity, "刷新在手订单列表成功", Toast.LENGTH_LONG).show();
			break;

		case 3:
			activity.orderList.refreshComplete();
			Toast.makeText(activity, "刷新在手订单列表失败", Toast.LENGTH_LONG).show();
			break;

		case 4:
			activity.showOrders();
			break;

		case 101:
			activity.bindOrders();
			break;
		default:
			break;
		}
	}

}
