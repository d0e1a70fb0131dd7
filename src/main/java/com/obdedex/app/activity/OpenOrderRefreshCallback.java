/*
 * Forwards a pull-to-refresh gesture on the open order list to the activity's loadOrders.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

class OpenOrderRefreshCallback implements PullRefreshListener {

	final OpenOrderActivity activity;
	
	OpenOrderRefreshCallback(OpenOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadOrders();
	}

}
