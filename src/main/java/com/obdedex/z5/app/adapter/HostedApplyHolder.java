/*
 * Caches the five text views of one application row so HostedApplyAdapter can bind them without
 * repeated lookups; it keeps a reference to that adapter.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

/**
 * 
 * <p>
 * Title:HostedApplyHolder
 * </p>
 * <p>
 * Description: 托管申请列表holder类
 * </p>
 * 申请中，已拒绝，已完成，已取消的holder
 * 
 */
class HostedApplyHolder {
    final HostedApplyAdapter owner;
    TextView productNameView;
    TextView timeView;
    TextView addressView;
    TextView numView;
    TextView stateView;

    HostedApplyHolder(HostedApplyAdapter owner) {
        this.owner = owner;
    }
}
