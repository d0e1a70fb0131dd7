/*
 * Negative-button handler for the cancel-order confirmation dialog; it only dismisses the dialog
 * and leaves the order untouched.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class CancellationOrderDismissListener implements DialogInterface.OnClickListener {
	
	final CancellationOrderActivity activity;
	
	CancellationOrderDismissListener(CancellationOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
