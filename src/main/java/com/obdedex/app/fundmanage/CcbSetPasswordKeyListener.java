package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handler for the set-password progress dialog.
 */
class CcbSetPasswordKeyListener implements DialogInterface.OnKeyListener {
	final CcbSetPasswordTask task;

    CcbSetPasswordKeyListener(CcbSetPasswordTask task) {
        this.task = task;
    }

    // Swallows the search and back keys while the dialog is showing
    public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Consuming back keeps the request from being abandoned by the key.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
