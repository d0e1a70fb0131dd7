/*
 * Holds one holding row's views (layouts, price, lot, deposit and profit texts, and the buy, sell
 * and cancel areas) and the adapter that created it.
 */
package com.obdedex.z5.app.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one holding row in OpenOrderAdapter.
 */
class OpenOrderHolder {

	final OpenOrderAdapter adapter;
	LinearLayout itemLayout;
	LinearLayout tradeLayout;
	TextView productName;
	TextView averagePrice;
	TextView marketValue;
	TextView freeLots;
	TextView deposit;
	TextView openLots;
	TextView price;
	TextView profit;
	TextView profitPercent;
	TextView symbol;
	RelativeLayout buyLayout;
	RelativeLayout sellLayout;
	RelativeLayout cancelLayout;

	OpenOrderHolder(OpenOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
