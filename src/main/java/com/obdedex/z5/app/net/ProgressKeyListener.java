/*
 * Returns true for the search and back keys, marking them consumed so the login progress dialog
 * does not act on them; other keys pass through.
 */
package com.obdedex.z5.app.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements android.content.DialogInterface.OnKeyListener {

	final LoginTask owner;

	ProgressKeyListener(LoginTask logintask) {
		owner = logintask;
	}

	public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}
}
