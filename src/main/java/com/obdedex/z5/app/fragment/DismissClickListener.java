package com.obdedex.z5.app.fragment;

import android.content.DialogInterface;

/**
 * Positive button of the alert dialog; it only closes the dialog.
 */
class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final ProductListFragment2 fragment;

    DismissClickListener(ProductListFragment2 productListFragment2) {
        fragment = productListFragment2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
