package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;

/**
 * Streams search replies into the order cache and signals the handler: 2 per message, 3 when done.
 */
class OrderResultCallback implements ResultCallback {
	final SearchListingOrderActivity activity;

	OrderResultCallback(SearchListingOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public void onMessage(String response) {
		// The cache is updated before the signal so the handler redraws from current data.
		activity.app.orderManager.loadPositions(response);
		activity.handler.sendEmptyMessage(2);
	}
}
