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
    public boolean onKey(DialogInterface paramDialogInterface, int paramInt,
			KeyEvent paramKeyEvent) {
		// Back is consumed so it cannot cancel the dialog mid-request.
		if (paramInt == KeyEvent.KEYCODE_SEARCH
				|| paramInt == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
