/*
 * Only closes the clicked dialog on the hosting form; the lots and the address choice are left
 * unchanged.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

	final HostedApplicationActivity activity;

	ConfirmCancelListener(HostedApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
