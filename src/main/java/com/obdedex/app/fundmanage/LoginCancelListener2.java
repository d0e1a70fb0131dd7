package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class LoginCancelListener2 implements DialogInterface.OnCancelListener {

	private final LoginTask2 task;

	LoginCancelListener2(LoginTask2 task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog cancels the login task and interrupts its thread.
		task.cancel(true);
	}

}
