/*
 * Cancels the deposit or withdrawal task with interruption when its progress dialog is cancelled,
 * so onCancelled runs instead of the result handler.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class CcbDepositWithdrawCancelListener implements DialogInterface.OnCancelListener {
    final CcbDepositWithdrawTask task;

    CcbDepositWithdrawCancelListener(CcbDepositWithdrawTask task) {
                this.task = task;
            }

            public void onCancel(DialogInterface dialog)
            {
                this.task.cancel(true);
    }
}
