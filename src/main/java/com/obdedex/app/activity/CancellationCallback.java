/*
 * Result callback for the cancellation order screen: each message is loaded into the order manager
 * as positions and then signalled with 2; completion is signalled with 3 through the activity's
 * handler.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;

class CancellationCallback implements ResultCallback {

	final CancellationOrderActivity activity;

	CancellationCallback(CancellationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.orderListener.sendEmptyMessage(3);
	}

	@Override
	public void onMessage(String message) {
		activity.app.orderManager.loadPositions(message);
		activity.orderListener.sendEmptyMessage(2);
	}
}
