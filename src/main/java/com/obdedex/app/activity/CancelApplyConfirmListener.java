/*
 * Holds the one application fixed at construction and hands it to HostedCancelTask, whose success
 * reloads the applications through the activity's handler.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.Contract;

/**
 * On confirmation, starts cancelling the hosting application, then closes the dialog.
 */
class CancelApplyConfirmListener implements DialogInterface.OnClickListener {

	final HostedManagerActivity activity;

	final Contract apply;

	CancelApplyConfirmListener(HostedManagerActivity activity, Contract apply) {
		this.activity = activity;
		this.apply = apply;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new HostedCancelTask(activity, apply).execute();
		dialog.dismiss();
	}
}
