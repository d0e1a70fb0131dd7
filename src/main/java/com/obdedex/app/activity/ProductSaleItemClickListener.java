/*
 * Tapping a row of the sellable list in tabLists[1] toggles that row's buy panel through the
 * sellable adapter.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

class ProductSaleItemClickListener implements AdapterView.OnItemClickListener {

	final ProductSaleActivity activity;

	ProductSaleItemClickListener(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.sellableAdapter
				.toggleBuyPanel(activity.tabLists[1],
						position);
	}
}
