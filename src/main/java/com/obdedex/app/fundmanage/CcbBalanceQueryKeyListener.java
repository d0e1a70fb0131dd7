package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handler for the balance-query progress dialog.
 */
class CcbBalanceQueryKeyListener implements DialogInterface.OnKeyListener {
	final CcbBalanceQueryTask task;

    CcbBalanceQueryKeyListener(CcbBalanceQueryTask task) {
        this.task = task;
    }

    // Swallows the search and back keys while the dialog is showing
    public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Consuming back keeps the query from being abandoned by the key.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
}
