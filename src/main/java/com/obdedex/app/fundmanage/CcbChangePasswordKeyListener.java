package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handler for the change-password progress dialog.
 */
class CcbChangePasswordKeyListener implements DialogInterface.OnKeyListener {
	final CcbChangePasswordTask task;

    CcbChangePasswordKeyListener(CcbChangePasswordTask task) {
        this.task = task;
    }

    // Swallows the search and back keys while the dialog is showing
    public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Back is consumed so it cannot cancel the dialog mid-request.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
