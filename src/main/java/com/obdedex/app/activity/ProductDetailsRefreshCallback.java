/*
 * Forwards a pull-to-refresh gesture on product details to the activity's startQuoteLoad.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

class ProductDetailsRefreshCallback implements PullRefreshListener {

	final ProductDetailsActivity activity;
	
	ProductDetailsRefreshCallback(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.startQuoteLoad();
	}

}
