package com.obdedex.z5.app.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements android.content.DialogInterface.OnKeyListener {

	final LoginTask owner;

	ProgressKeyListener(LoginTask logintask) {
		owner = logintask;
	}

	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK;
	}
}
