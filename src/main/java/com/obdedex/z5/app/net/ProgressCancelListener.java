/*
 * Cancels the owning LoginTask, interrupting its background thread, when the login progress dialog
 * is cancelled.
 */
package com.obdedex.z5.app.net;

import android.content.DialogInterface;

class ProgressCancelListener implements android.content.DialogInterface.OnCancelListener {
	final LoginTask owner;

	ProgressCancelListener(LoginTask logintask) {
		owner = logintask;
	}

	public void onCancel(DialogInterface dialoginterface) {
		owner.cancel(true);
	}
}
