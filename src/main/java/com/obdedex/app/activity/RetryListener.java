/*
 * On a pull-to-refresh gesture in the order search list, this runs the activity's order search
 * again.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

/**
 * 下拉加载
 *
 */
class RetryListener implements PullRefreshListener {
	final SearchListingOrderActivity activity;
	RetryListener(SearchListingOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.searchOrders();
	}
}
