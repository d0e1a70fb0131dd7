/*
 * Keeps search and back keys from reaching the termination progress dialog.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TerminateContractKeyListener implements android.content.DialogInterface.OnKeyListener {
    final TerminateContractTask task;

    TerminateContractKeyListener(TerminateContractTask terminatecontracttask) {
        super();
        task = terminatecontracttask;
    }

    // consumes the search and back keys while the dialog is shown
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // Returns true for both the down and up events of those keys; any other key returns false
        // and is handled normally.
        return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK;
    }
}
