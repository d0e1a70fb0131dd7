/*
 * When the commission progress dialog is cancelled, this cancels the running query task and
 * re-enables the activity's search view so another query can start.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class CommissionQueryCancelListener implements DialogInterface.OnCancelListener {
	final CommissionQueryTask task;
	CommissionQueryCancelListener(CommissionQueryTask task) {
		this.task = task;
	}
	public void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
		task.activity.searchView.setEnabled(true);
	}
}
