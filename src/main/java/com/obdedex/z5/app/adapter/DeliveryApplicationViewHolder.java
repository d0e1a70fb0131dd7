/*
 * Holds one row's text views so the adapter fills them without looking them up again, together
 * with the adapter that created it.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

/**
 * Caches the views of one DeliveryApplicationAdapter row, including its delete button.
 */
class DeliveryApplicationViewHolder {
	final DeliveryApplicationAdapter adapter;
	TextView addressView;
	TextView openLotsView;
	TextView personNameView;
	TextView phoneView;
	TextView priceView;
	TextView productNameView;
	TextView consigneeRemarkView;
	TextView remarkView;
	TextView dateCreateView;
	TextView stateView;
	TextView deleteButton;
	DeliveryApplicationViewHolder(DeliveryApplicationAdapter adapter) {
		this.adapter = adapter;
	}
}
