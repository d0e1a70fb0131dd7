/*
 * Caches the eight text views of one listed-order row, found once at inflation and reused on each
 * rebind.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

class ListingOrderViewHolder {
	TextView productNameView;
	TextView timeView;
	TextView listingPriceView;
	TextView averagePriceView;
	TextView listingLotsView;
	TextView executionLotsView;
	TextView tradeInfoView;
	TextView dealInfoView;
	final ListingOrderAdapter adapter;

	ListingOrderViewHolder(ListingOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
