/*
 * Positive-button handler for the cancel-order confirmation dialog: it starts a
 * CancellationOrderTask for the chosen order, then dismisses the dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.TradeRecord;

class CancellationOrderConfirmListener implements DialogInterface.OnClickListener {
	
	final CancellationOrderActivity activity;
	final TradeRecord order;
	
	CancellationOrderConfirmListener(CancellationOrderActivity activity, TradeRecord order) {
		this.activity = activity;
		this.order = order;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The order's sort key is the value sent to the server as the order id.
		new CancellationOrderTask(activity, activity.app.getCurrentActivity(), order.getSortKey()).execute(new Void[0]);
		dialog.dismiss();
	}
}
