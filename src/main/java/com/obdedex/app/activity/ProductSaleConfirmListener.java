/*
 * Confirm button for a buy-by-count dialog: starts a PurchaseByCountTask with the entry's record
 * id and the chosen count, then dismisses the dialog.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.TradeEntry;

class ProductSaleConfirmListener implements DialogInterface.OnClickListener {

	final ProductSaleActivity activity;

	final TradeEntry item;
	final int count;

	ProductSaleConfirmListener(ProductSaleActivity activity, TradeEntry item,
			int count) {
		this.activity = activity;
		this.item = item;
		this.count = count;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PurchaseByCountTask(activity, activity, item.getRecordId(), count)
				.execute(new Void[0]);
		dialog.dismiss();
	}

}
