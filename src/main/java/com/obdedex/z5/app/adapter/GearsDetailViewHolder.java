/*
 * Holds one depth row's views; tradeLayout receives the fixed row height when the row is first
 * inflated.
 */
package com.obdedex.z5.app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class GearsDetailViewHolder {
	TextView typeView;
	TextView priceView;
	TextView volumeView;
	LinearLayout tradeLayout;
	final GearsDetailAdapter adapter;

	GearsDetailViewHolder(GearsDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
