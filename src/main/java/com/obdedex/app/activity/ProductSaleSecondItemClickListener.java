/*
 * Tapping a row of the in-progress list in tabLists[2] toggles that row's cancel button through
 * the in-progress adapter.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

class ProductSaleSecondItemClickListener implements AdapterView.OnItemClickListener {

	final ProductSaleActivity activity;

	ProductSaleSecondItemClickListener(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.inProgressAdapter
				.toggleCancelButton(activity.tabLists[2],
						position);
	}
}
