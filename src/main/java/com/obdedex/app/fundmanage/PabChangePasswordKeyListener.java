package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handler for the change-password progress dialog.
 */
class PabChangePasswordKeyListener implements DialogInterface.OnKeyListener {
	final PabChangePasswordTask task;

    PabChangePasswordKeyListener(PabChangePasswordTask task) {
        this.task = task;
    }

    // Swallows the search and back keys while the dialog is showing
    public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Returning true consumes the key, so back cannot cancel the dialog and abort the request.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
