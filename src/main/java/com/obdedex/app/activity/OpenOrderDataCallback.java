/*
 * Bridges the open order request to OpenOrderHandler: a response is parsed into the holding
 * manager and posts code 2, while onDone posts code 3, the refresh failure code.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;

class OpenOrderDataCallback implements ResultCallback {

	final OpenOrderActivity activity;
	
	OpenOrderDataCallback(OpenOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.orderReceiver.sendEmptyMessage(3);
	}

	@Override
	public void onMessage(String response) {
		activity.app.holdingManager.parsePositions(response);
		activity.orderReceiver.sendEmptyMessage(2);
	}

}
