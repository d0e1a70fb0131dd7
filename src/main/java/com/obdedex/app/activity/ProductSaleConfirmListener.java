package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.TradeEntry;

/**
 * On confirmation, starts a purchase by count for the given record, then closes the dialog.
 */
class ProductSaleConfirmListener implements DialogInterface.OnClickListener {

	final ProductSaleActivity activity;

	final TradeEntry item;
	final int position;

	ProductSaleConfirmListener(ProductSaleActivity activity, TradeEntry item,
			int position) {
		this.activity = activity;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PurchaseByCountTask(activity, activity, item.getRecordId(), position)
				.execute(new Void[0]);
		dialog.dismiss();
	}

}
