/*
 * Cancels the sell-by-order task with interruption allowed when its wait dialog is cancelled; the
 * task's onCancelled then closes the dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class SellByOrderCancelListener implements DialogInterface.OnCancelListener {

    final SellByOrderTask task;

    SellByOrderCancelListener(SellByOrderTask task) {
        this.task = task;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
    }
}
