package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Blocks back and search so the login dialog cannot be closed by keys.
 */
class LoginKeyListener implements android.content.DialogInterface.OnKeyListener {
    final LoginTask task;

    LoginKeyListener(LoginTask logintask) {
        super();
        task = logintask;
    }

    // consumes the search and back keys while the dialog is shown
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK;
    }
}
