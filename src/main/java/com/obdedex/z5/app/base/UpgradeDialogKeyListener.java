package com.obdedex.z5.app.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpgradeDialogKeyListener implements DialogInterface.OnKeyListener {
    private final MyApplication app;

    UpgradeDialogKeyListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }

}
