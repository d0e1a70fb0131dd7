/*
 * Cancel handler for the purchase-by-count wait dialog. It cancels the dialog it receives and does
 * not stop the task.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class PurchaseByCountCancelListener implements DialogInterface.OnCancelListener {

    final PurchaseByCountTask task;

    PurchaseByCountCancelListener(PurchaseByCountTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.cancel();
    }
}
