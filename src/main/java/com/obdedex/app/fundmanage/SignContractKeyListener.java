package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returning true consumes back and search, so the dialog cannot be closed by keys.
 */
class SignContractKeyListener implements android.content.DialogInterface.OnKeyListener {
    final SignContractTask task;

    SignContractKeyListener(SignContractTask signcontracttask) {
        super();
        task = signcontracttask;
    }

    // consumes the search and back keys while the dialog is shown
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK;
    }
}
