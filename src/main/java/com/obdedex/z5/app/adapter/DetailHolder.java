/*
 * Holds the fifteen text views of one delivery-order row so they are looked up once, plus a fixed
 * reference to the adapter that created it.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

class DetailHolder {
	final DeliveryOrderAdapter adapter;
	TextView addressView;
	TextView openLotsView;
	TextView personView;
	TextView phoneView;
	TextView productNameView;
	TextView stateView;
	TextView balanceView;
	TextView feeView;
	TextView priceView;
	TextView profitView;
	TextView remarkView;
	TextView rateView;
	TextView amountView;
	TextView timeView;
	TextView volumeView;
	DetailHolder(DeliveryOrderAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
