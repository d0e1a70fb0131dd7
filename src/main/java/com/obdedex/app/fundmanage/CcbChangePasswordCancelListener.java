/*
 * Cancels the password change task with interruption when its progress dialog is cancelled, so
 * onCancelled runs instead of the result handler.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class CcbChangePasswordCancelListener implements DialogInterface.OnCancelListener {
    final CcbChangePasswordTask task;

    CcbChangePasswordCancelListener(CcbChangePasswordTask task) {
                this.task = task;
            }

            public void onCancel(DialogInterface dialog)
            {
                this.task.cancel(true);
    }
}
