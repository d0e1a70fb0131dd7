package com.obdedex.z5.app.adapter;

import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.view.ClickListener;

/**
 * Handles taps on the scrolling part of the row, which gets a separate click callback from the
 * scroll view.
 */
class ProductScrollClickListener implements ClickListener {
	final ProductListAdapter adapter;
	final Quote product;

	ProductScrollClickListener(ProductListAdapter adapter, Quote product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick() {
		adapter.openDetails(product);
	}
}
