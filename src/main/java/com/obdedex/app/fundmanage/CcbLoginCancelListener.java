/*
 * Cancels the login task with interruption when its progress dialog is cancelled, and the task
 * then finishes the activity.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class CcbLoginCancelListener implements DialogInterface.OnCancelListener {
    final CcbLoginTask task;

    CcbLoginCancelListener(CcbLoginTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
    }
}
