/*
 * Cancels the margin-bid task with interruption allowed when its progress dialog is cancelled,
 * which makes the task's onCancelled dismiss the dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class BidByMarginCancelListener implements DialogInterface.OnCancelListener {

    final BidByMarginTask task;

    BidByMarginCancelListener(BidByMarginTask task) {
        this.task = task;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
    }
}
