/*
 * Parses pushed position text into the holding manager and signals the activity's handler with
 * 501; when the operation is done it sends 3.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;

class DeliveryOperationCallback implements ResultCallback{

	final DeliveryActivity activity;
	
	DeliveryOperationCallback(DeliveryActivity da) {
		activity = da;
	}
	
	@Override
	public void onDone() {
		activity.listener.sendEmptyMessage(3);
	}

	@Override
	public void onMessage(String msgContent) {
		activity.app.holdingManager.parsePositions(msgContent);
		activity.listener.sendEmptyMessage(501);
	}
}
