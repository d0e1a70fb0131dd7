/*
 * Dialog button listener that closes the dialog it belongs to; BaseActivity attaches it to the
 * cancel button of its selection dialog.
 */
package com.obdedex.z5.app.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity baseActivity;

    DismissClickListener(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
