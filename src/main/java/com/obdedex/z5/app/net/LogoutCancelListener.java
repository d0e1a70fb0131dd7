/*
 * Cancels the owning LogoutTask, interrupting its background thread, when the logout progress
 * dialog is cancelled.
 */
package com.obdedex.z5.app.net;

import android.content.DialogInterface;

class LogoutCancelListener implements android.content.DialogInterface.OnCancelListener {
	final LogoutTask owner;

	LogoutCancelListener(LogoutTask logouttask) {
		owner = logouttask;
	}

	public void onCancel(DialogInterface dialoginterface) {
		owner.cancel(true);
	}
}
