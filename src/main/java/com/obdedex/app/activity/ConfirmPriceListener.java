/*
 * Confirm button for a buy-by-amount dialog: starts a PurchaseByAmountTask with the entry's record
 * id and the price given to the constructor, then dismisses the dialog. The price cannot change
 * after the listener is built.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.TradeEntry;

class ConfirmPriceListener implements DialogInterface.OnClickListener {

	final ProductSaleActivity activity;

	final TradeEntry item;
	final double price;

	ConfirmPriceListener(ProductSaleActivity activity, TradeEntry item,
			double price) {
		this.activity = activity;
		this.item = item;
		this.price = price;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PurchaseByAmountTask(activity, activity, item.getRecordId(), price)
				.execute(new Void[0]);
		dialog.dismiss();
	}
}
