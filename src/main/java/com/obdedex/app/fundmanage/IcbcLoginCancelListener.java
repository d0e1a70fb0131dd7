/*
 * Cancels the login task with interruption when its progress dialog is cancelled; the task's
 * onCancelled then finishes the activity.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class IcbcLoginCancelListener implements DialogInterface.OnCancelListener {

	private final IcbcLoginTask task;

	IcbcLoginCancelListener(IcbcLoginTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
