/*
 * Confirm handler for withdrawing a delivery application: it closes the dialog, then starts a
 * DeliveryCancelTask for the stored application.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.DeliveryApplication;

class DeliveryCancelConfirmListener implements DialogInterface.OnClickListener {

	final DeliveryActivity activity;
	final DeliveryApplication application;
	
	DeliveryCancelConfirmListener(DeliveryActivity da, DeliveryApplication application) {
		activity = da;
		this.application = application;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike dismiss(), cancel() also fires any cancel listener set on the dialog.
		dialog.cancel();
		new DeliveryCancelTask(activity, application).execute(new Void[0]);
	}
}
