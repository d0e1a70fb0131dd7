package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Codes: 3 a load failed (obj is the message, or null), 101 repaints the holdings, 501 rebuilds
 * the holdings, 503 the applications, 504 the delivery orders; 505 a delivery was agreed, 506 an
 * application was created, cancelled or rejected.
 */
class DeliveryEventListener extends Handler {

	private WeakReference activityRef;

	public DeliveryEventListener(DeliveryActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		DeliveryActivity activity = (DeliveryActivity) activityRef.get();

		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			// Ends only the current tab's refresh, whichever list the load was for.
			activity.listViews[activity.currentTab].refreshComplete();
			// DeliveryOperationCallback sends 3 without a message.
			Toast.makeText(activity, msg.obj != null ? (String) msg.obj : "刷新失败",
					Toast.LENGTH_SHORT).show();
			break;

		case 101:
			activity.refreshOpenOrders();
			break;

		case 501:
			activity.showOpenOrders();
			// refreshOpen is set by DeliveryRefreshListener, so a load without a pull leaves the
			// header alone.
			if (activity.refreshOpen) {
				activity.listViews[0].refreshComplete();
				activity.refreshOpen = false;
			}
			break;

		case 503:
			activity.showApplications();
			// The current tab decides the empty view, so it follows the visible list.
			activity.updateEmptyView(activity.currentTab);
			if (activity.refreshApplications) {
				activity.listViews[1].refreshComplete();
				activity.refreshApplications = false;
			}
			break;

		case 504:
			activity.showDeliveries();
			activity.updateEmptyView(activity.currentTab);
			if (activity.refreshDeliveries) {
				activity.listViews[2].refreshComplete();
				activity.refreshDeliveries = false;
			}
			break;

		case 505:
			// An agreed delivery changes both the applications and the delivery orders, so both
			// reload.
			activity.requestApplications();
			activity.requestDeliveryOrders();
			break;

		case 506:
			activity.requestApplications();
			break;
		default:
			break;
		}
	}

}
