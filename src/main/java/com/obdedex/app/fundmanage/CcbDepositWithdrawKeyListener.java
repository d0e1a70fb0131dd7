package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handler for the deposit and withdrawal progress dialog.
 */
class CcbDepositWithdrawKeyListener implements DialogInterface.OnKeyListener {
	final CcbDepositWithdrawTask task;

    CcbDepositWithdrawKeyListener(CcbDepositWithdrawTask task) {
        this.task = task;
    }

    // Swallows the search and back keys while the dialog is showing
    public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Consuming back keeps the dialog up until the server responds or the task is cancelled.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
