/*
 * Hides a warning row's edit panel and sets the adapter's expandedPosition to -1, the value
 * toggleUpdatePanel treats as nothing expanded.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;

class WarningCancelListener implements View.OnClickListener {
    final WarningInfoAdapter adapter;
    final WarningInfoHolder holder;
    WarningCancelListener(WarningInfoAdapter adapter, WarningInfoHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.updatePanel.setVisibility(View.GONE);
        adapter.expandedPosition=-1;
    }
}
