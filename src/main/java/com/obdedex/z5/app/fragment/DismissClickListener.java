/*
 * Dialog button handler whose click dismisses the dialog it belongs to, such as the price alert's
 * confirm button.
 */
package com.obdedex.z5.app.fragment;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final GroupedProductListFragment fragment;

    DismissClickListener(GroupedProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
