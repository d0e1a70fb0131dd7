/*
 * Dialog button handler that dismisses the dialog it belongs to and does nothing else.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

	final ProductSaleActivity activity;

	CloseDialogListener(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
