/*
 * Caches the five text views of a trade-record row so TradeRecordAdapter can rebind recycled rows
 * without lookups.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

class TradeRecordHolder {
	final TradeRecordAdapter adapter;
	TextView amountView;
	TextView closeLotsView;
	TextView dateView;
	TextView productNameView;
	TextView profitView;

	TradeRecordHolder(TradeRecordAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
