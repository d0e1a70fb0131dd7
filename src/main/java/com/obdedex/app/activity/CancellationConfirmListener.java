/*
 * Handles the confirm button of a cancellation dialog: it disables the activity's buttons, asks
 * the activity to cancel the captured orders, then closes the dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import java.util.List;

class CancellationConfirmListener implements DialogInterface.OnClickListener {
	final CancellationOrderActivity activity;
	final List orders;
	CancellationConfirmListener(CancellationOrderActivity activity, List orders) {
		this.activity = activity;
		this.orders = orders;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.setButtonsEnabled(false);
		activity.cancelOrders(orders);
		dialog.dismiss();
	}
}
