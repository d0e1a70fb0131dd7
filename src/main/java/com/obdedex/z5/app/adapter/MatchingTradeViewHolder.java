/*
 * Holds one matched-trade row's views; tradeLayout gets the fixed row height at inflation.
 */
package com.obdedex.z5.app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class MatchingTradeViewHolder {
	TextView typeView;
	TextView priceView;
	TextView volumeView;
	LinearLayout tradeLayout;
	final MatchingTradeAdapter adapter;

	MatchingTradeViewHolder(MatchingTradeAdapter adapter) {
		this.adapter = adapter;
	}
}
