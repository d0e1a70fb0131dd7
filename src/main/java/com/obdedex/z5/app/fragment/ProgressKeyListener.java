/*
 * Blocks back and search on the loading dialog by consuming those key events, so the dialog stays
 * until code 2 or 3 cancels it; other keys pass through.
 */
package com.obdedex.z5.app.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {

    final GroupedProductListFragment fragment;

    ProgressKeyListener(GroupedProductListFragment fragment) {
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
