package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * The negative button only closes the confirmation dialog. No order is touched.
 */
class CancellationOrderDismissListener implements DialogInterface.OnClickListener {
	
	final CancellationOrderActivity activity;
	
	CancellationOrderDismissListener(CancellationOrderActivity co) {
		activity = co;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
