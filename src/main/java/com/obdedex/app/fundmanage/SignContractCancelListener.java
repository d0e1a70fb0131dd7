/*
 * Cancels the signing task when its progress dialog is cancelled, letting onCancelled close the
 * dialog instead of a response being handled.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class SignContractCancelListener implements android.content.DialogInterface.OnCancelListener {
    final SignContractTask task;

    SignContractCancelListener(SignContractTask signcontracttask) {
        super();
        task = signcontracttask;
    }

    public void onCancel(DialogInterface dialoginterface) {
        task.cancel(true);
    }
}
