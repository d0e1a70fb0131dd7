/*
 * Reacts to a progress dialog being cancelled by calling cancel on that same dialog; no running
 * task is stopped here.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

	final CancelPurchaseTask task;

	CancelDialogListener(CancelPurchaseTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.cancel();
	}

}
