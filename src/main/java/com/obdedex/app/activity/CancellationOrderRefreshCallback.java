/*
 * Forwards a pull-to-refresh gesture to the cancellation order screen, which reloads its orders by
 * calling requestOrders.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

class CancellationOrderRefreshCallback implements PullRefreshListener {

	final CancellationOrderActivity activity;

	CancellationOrderRefreshCallback(CancellationOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestOrders();
	}

}
