/*
 * Cancels the login task when its dialog is cancelled; that task's onCancelled then closes the
 * activity.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;

class LoginCancelListener implements android.content.DialogInterface.OnCancelListener {
    final LoginTask task;

    LoginCancelListener(LoginTask logintask) {
        super();
        task = logintask;
    }

    public void onCancel(DialogInterface dialoginterface) {
        task.cancel(true);
    }
}
