/*
 * Cancels the registration task when the user cancels its progress dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
	final RegisterTask task;
	RegisterCancelListener(RegisterTask task) {
		this.task = task;
	}
	public void onCancel(DialogInterface dialog) {
		this.task.cancel(true);
	}
}
