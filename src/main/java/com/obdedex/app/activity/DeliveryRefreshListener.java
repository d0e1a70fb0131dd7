package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

/**
 * Pull to refresh for one delivery tab: 0 reloads the holdings, 1 the applications, 2 the delivery
 * orders.
 */
class DeliveryRefreshListener implements PullRefreshListener {

	final DeliveryActivity activity;
	private int tab;

	DeliveryRefreshListener(DeliveryActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onRefresh() {
		// The flag tells DeliveryEventListener to end this list's refresh when the data arrives.
		switch (tab) {
		case 0:
			// The flag is set before the request, so even a fast reply sees it. Tabs outside 0 to
			// 2 send no request.
			activity.refreshOpen = true;
			activity.requestOpenOrders();
			break;
		case 1:
			activity.refreshApplications = true;
			activity.requestApplications();
			break;
		case 2:
			activity.refreshDeliveries = true;
			activity.requestDeliveryOrders();
			break;
		}
	}
}
