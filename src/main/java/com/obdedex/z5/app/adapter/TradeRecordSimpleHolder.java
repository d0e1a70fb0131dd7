/*
 * Caches a price-level row's time, price and volume views so TradeRecordSimpleAdapter can rebind
 * recycled rows.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

class TradeRecordSimpleHolder {
	final TradeRecordSimpleAdapter adapter;
    TextView priceView;
    TextView timeView;
    TextView volumeView;

    TradeRecordSimpleHolder(TradeRecordSimpleAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
