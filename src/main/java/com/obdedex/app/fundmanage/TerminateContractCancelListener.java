/*
 * Cancels the contract termination task with interruption when its progress dialog is cancelled,
 * so onCancelled closes the dialog and no response is handled.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class TerminateContractCancelListener implements android.content.DialogInterface.OnCancelListener {
    final TerminateContractTask task;

    TerminateContractCancelListener(TerminateContractTask terminatecontracttask) {
        super();
        task = terminatecontracttask;
    }

    public void onCancel(DialogInterface dialoginterface) {
        task.cancel(true);
    }
}
