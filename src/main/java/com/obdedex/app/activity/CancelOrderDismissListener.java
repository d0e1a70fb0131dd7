/*
 * Button handler for the order-cancellation dialog. It closes the dialog whose button was pressed
 * and changes nothing else on the screen.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class CancelOrderDismissListener implements
        DialogInterface.OnClickListener {

    final CancellationOrderActivity activity;

    CancelOrderDismissListener(CancellationOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
