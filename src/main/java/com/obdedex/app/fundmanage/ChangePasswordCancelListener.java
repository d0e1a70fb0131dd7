/*
 * Cancels the change-password task when its progress dialog is cancelled; cancel(true) lets
 * AsyncTask interrupt the background request and call onCancelled.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class ChangePasswordCancelListener implements android.content.DialogInterface.OnCancelListener {
    final ChangePasswordTask task;

    ChangePasswordCancelListener(ChangePasswordTask changePasswordTask) {
        super();
        task = changePasswordTask;
    }

    public void onCancel(DialogInterface dialoginterface) {
        task.cancel(true);
    }
}
