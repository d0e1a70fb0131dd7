/*
 * Cancels the set-password task with interruption when its progress dialog is cancelled, so
 * onCancelled runs instead of the result handler.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class CcbSetPasswordCancelListener implements DialogInterface.OnCancelListener {
    final CcbSetPasswordTask task;

    CcbSetPasswordCancelListener(CcbSetPasswordTask task) {
                this.task = task;
            }

            public void onCancel(DialogInterface dialog)
            {
                this.task.cancel(true);
    }
}
