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
    public boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		// Back is consumed, so it neither cancels the login nor finishes the activity.
		if (paramInt == KeyEvent.KEYCODE_SEARCH
				|| paramInt == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
