/*
 * Only closes the clicked dialog; no request is sent and the activity's lists stay as they are.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class CancelApplyDismissListener implements DialogInterface.OnClickListener {

	final HostedManagerActivity activity;

	CancelApplyDismissListener(HostedManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
