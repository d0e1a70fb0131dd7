/*
 * When the deposit progress dialog is cancelled, this cancels the query task and re-enables the
 * search button.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class DepositQueryCancelListener implements DialogInterface.OnCancelListener {
	final DepositQueryTask task;
	DepositQueryCancelListener(DepositQueryTask task) {
		this.task = task;
	}
	public void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
		task.activity.searchButton.setEnabled(true);
	}
}
