/*
 * Dialog button handler that only dismisses its dialog when pressed; nothing on the activity is
 * changed.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final ProductSaleActivity activity;

	DismissDialogListener(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
