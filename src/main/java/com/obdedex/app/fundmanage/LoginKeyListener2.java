package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginKeyListener2 implements DialogInterface.OnKeyListener {

	private final LoginTask2 task;

	LoginKeyListener2(LoginTask2 task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back and search keys are consumed, so they never cancel the dialog.
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}

}
