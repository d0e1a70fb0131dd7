package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows back and search presses so the user cannot dismiss the progress dialog mid-request.
 */
class ChangePasswordKeyListener implements android.content.DialogInterface.OnKeyListener {
    final ChangePasswordTask task;

    ChangePasswordKeyListener(ChangePasswordTask changePasswordTask) {
        super();
        task = changePasswordTask;
    }

    // consumes the search and back keys while the dialog is shown
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK;
    }
}
