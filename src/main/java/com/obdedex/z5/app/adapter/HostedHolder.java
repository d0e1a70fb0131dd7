/*
 * Caches the four text views of one hosted-list row for reuse by HostedAdapter, which it holds as
 * its owner.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

/**
 * 
 * <p>
 * Title:HostedHolder
 * </p>
 * <p>
 * Description: 托管列表holder类
 * </p>
 * 
 */
class HostedHolder {
    final HostedAdapter owner;
    TextView priceView;
    TextView nameView;
    TextView dateRangeView;
    TextView feeView;

    HostedHolder(HostedAdapter owner) {
        this.owner = owner;
    }
}
