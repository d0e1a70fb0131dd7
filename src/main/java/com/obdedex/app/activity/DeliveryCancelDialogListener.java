/*
 * Negative-button handler that only cancels the confirmation dialog and leaves the delivery
 * application unchanged.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class DeliveryCancelDialogListener implements DialogInterface.OnClickListener {
	
	final DeliveryActivity activity;
	
	DeliveryCancelDialogListener(DeliveryActivity da) {
		activity = da;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
