/*
 * Button handler for a trade-screen dialog. It closes the dialog whose button was pressed and
 * starts no task.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ProductTradeActivity activity;

    DismissClickListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
