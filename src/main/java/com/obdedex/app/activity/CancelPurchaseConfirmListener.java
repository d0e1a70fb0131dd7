/*
 * Confirm button of a cancel-purchase dialog: starts a CancelPurchaseTask with the order's rank as
 * the purchase id, then closes the dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.RankItem;

class CancelPurchaseConfirmListener implements DialogInterface.OnClickListener {

	final ProductSaleActivity activity;

	final RankItem order;

	CancelPurchaseConfirmListener(ProductSaleActivity activity, RankItem order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passing a Void array keeps the cast to Void[] in the task's doInBackground valid.
		new CancelPurchaseTask(activity, activity, order.getRank()).execute(new Void[0]);
		dialog.dismiss();
	}

}
