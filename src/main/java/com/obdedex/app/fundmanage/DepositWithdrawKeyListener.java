package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows back and search so the dialog cannot be dismissed while money is moving.
 */
class DepositWithdrawKeyListener implements android.content.DialogInterface.OnKeyListener {
    final DepositWithdrawTask task;

    DepositWithdrawKeyListener(DepositWithdrawTask depositwithdrawtask) {
        super();
        task = depositwithdrawtask;
    }

    // consumes the search and back keys while the dialog is shown
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        return i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK;
    }
}
