package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

/**
 * Pull to refresh: modes 2 and 3 reload the records; other modes take a different action.
 */
public class RefreshListener implements PullRefreshListener {

	final ProductSaleActivity activity;

	private int mode;

	public RefreshListener(ProductSaleActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onRefresh() {
		// Set first so the handler shows success and ends the refresh animation.
		activity.loading = true;
		if (mode != 2 && mode != 3) {
			activity.fetchProducts();
		} else {
			activity.fetchRecords();
		}
	}
}
