/*
 * Cancels the transfer task with interruption when its progress dialog is cancelled; the task's
 * onCancelled then dismisses the dialog.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class TransferCancelListener implements DialogInterface.OnCancelListener {

	private final FundTransferTask task;

	TransferCancelListener(FundTransferTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
