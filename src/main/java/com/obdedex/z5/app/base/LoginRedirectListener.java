/*
 * Dialog button listener that opens LoginActivity from MainActivity.current and finishes
 * MainActivity unless the application is in browsing mode, then dismisses the dialog.
 */
package com.obdedex.z5.app.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.MainActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    private final MyApplication app;

    LoginRedirectListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(MainActivity.current, LoginActivity.class);
        MainActivity.current.startActivity(intent);
        // In browsing mode MainActivity stays on the back stack beneath the login screen.
        if (!app.isBrowsingMode) MainActivity.current.finish();
        dialog.dismiss();
    }
}
