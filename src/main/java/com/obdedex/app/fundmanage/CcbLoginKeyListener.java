package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handler for the login progress dialog.
 */
class CcbLoginKeyListener implements DialogInterface.OnKeyListener {
	final CcbLoginTask task;

    CcbLoginKeyListener(CcbLoginTask task) {
        this.task = task;
    }

    // Swallows the search and back keys while the dialog is showing
    public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Back is consumed, so it neither cancels the login nor finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
