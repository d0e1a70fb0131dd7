package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

/**
 * Pull to refresh: tabs 2 and 3 reload the records; other tabs reload the products.
 */
public class RefreshListener implements PullRefreshListener {

	final ProductSaleActivity activity;

	private int tab;

	public RefreshListener(ProductSaleActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onRefresh() {
		// Set first so the handler shows success and ends the refresh animation.
		activity.loading = true;
		if (tab != 2 && tab != 3) {
			activity.fetchProducts();
		} else {
			activity.fetchRecords();
		}
	}
}
