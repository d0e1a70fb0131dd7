/*
 * Cancels the balance query task with interruption allowed when its progress dialog is cancelled,
 * so AsyncTask runs onCancelled instead of onPostExecute.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class BalanceQueryCancelListener implements android.content.DialogInterface.OnCancelListener {
    final BalanceQueryTask task;

    BalanceQueryCancelListener(BalanceQueryTask balancequerytask) {
        super();
        task = balancequerytask;
    }

    public void onCancel(DialogInterface dialoginterface) {
        task.cancel(true);
    }
}
