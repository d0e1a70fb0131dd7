/*
 * Caches the views of one product-list row so binding need not repeat findViewById lookups. It
 * keeps a reference to the ProductListAdapter that created it, and its view fields stay null until
 * assigned.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

import com.obdedex.z5.app.view.CHLinearLayout;
import com.obdedex.z5.app.view.CHScrollView;
import com.obdedex.z5.app.view.MarqueeTextView;

/**
 * 
 * <p>
 * Title:DeliveryOrderHolder
 * </p>
 * <p>
 * Description: 商品列表holder类
 * </p>
 * 
 */
class DeliveryOrderHolder {
    final ProductListAdapter owner;
    CHScrollView scrollView;
    MarqueeTextView nameView;
    TextView priceView;
    TextView changeRateView;
    TextView changeView;
    TextView buyPriceView;
    TextView sellPriceView;
    TextView symbolView;
    TextView totalVolumeView;
    TextView turnoverRateView;
    TextView volumeView;
    CHLinearLayout layoutRoot;

    DeliveryOrderHolder(ProductListAdapter owner) {
        this.owner = owner;
    }
}
