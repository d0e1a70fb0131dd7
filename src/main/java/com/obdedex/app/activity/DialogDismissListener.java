/*
 * Dialog button handler that simply dismisses the dialog it was attached to, with no other effect.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final ProductSaleActivity activity;

	DialogDismissListener(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
