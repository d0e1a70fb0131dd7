/*
 * Positive button of the order confirmation dialog. It starts the margin-bid task when tradeMode
 * is 1 and the sell-by-order task for any other mode, then closes the dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ProductTradeActivity activity;

    ConfirmClickListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.tradeMode == 1) {
            // The same activity is passed twice: once as the data source and once as the Context.
            new BidByMarginTask(activity, activity).execute();
        } else {
            new SellByOrderTask(activity, activity).execute();
        }
        dialogInterface.dismiss();
    }
}
