/*
 * Keeps a dialog open against hardware keys by consuming search and back key events, so they never
 * reach the dialog, while passing every other key on.
 */
package com.obdedex.z5.app.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {
    final GroupedProductListFragment fragment;

    AlertKeyListener(GroupedProductListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
