package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press selects the row like a tap; returning true consumes it, so no click follows.
 */
class ProductSaleItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final ProductSaleActivity activity;

	ProductSaleItemLongClickListener(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		activity.sellableAdapter
				.toggleBuyPanel(activity.tabLists[1],
						position);
		return true;
	}
}
