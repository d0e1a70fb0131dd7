package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes back and search so the query dialog cannot be closed by those keys.
 */
class BalanceQueryKeyListener implements android.content.DialogInterface.OnKeyListener {
    final BalanceQueryTask task;

    BalanceQueryKeyListener(BalanceQueryTask balancequerytask) {
        super();
        task = balancequerytask;
    }

    // consumes the search and back keys while the dialog is shown
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK;
    }
}
