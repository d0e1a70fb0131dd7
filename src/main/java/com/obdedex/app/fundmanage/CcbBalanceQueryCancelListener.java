/*
 * Cancels the balance query task with interruption when its progress dialog is cancelled, so the
 * task's onCancelled runs instead of its result handler.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class CcbBalanceQueryCancelListener implements DialogInterface.OnCancelListener {
    final CcbBalanceQueryTask task;

    CcbBalanceQueryCancelListener(CcbBalanceQueryTask task) {
                this.task = task;
            }

            public void onCancel(DialogInterface dialog)
            {
                this.task.cancel(true);
    }
}
