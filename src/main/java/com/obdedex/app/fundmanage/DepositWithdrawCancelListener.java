/*
 * Cancels the deposit or withdrawal task when its dialog is cancelled, so onCancelled closes the
 * dialog and no response is handled.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class DepositWithdrawCancelListener implements android.content.DialogInterface.OnCancelListener {
    final DepositWithdrawTask task;

    DepositWithdrawCancelListener(DepositWithdrawTask depositwithdrawtask) {
        super();
        task = depositwithdrawtask;
    }

    public void onCancel(DialogInterface dialoginterface) {
        task.cancel(true);
    }
}
