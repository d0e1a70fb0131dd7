/*
 * Passes a tap on a product row's title area to the adapter's openDetails, using the Quote bound
 * to that row.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;

import com.obdedex.z5.app.model.Quote;

class ProductItemClickListener implements View.OnClickListener {
	final ProductListAdapter adapter;
	final Quote product;

	ProductItemClickListener(ProductListAdapter adapter, Quote product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		adapter.openDetails(product);
	}
}
