/*
 * Forwards a tap on a warning list row to the activity's adapter, which toggles the update panel
 * for that position within the activity's items list. The position must index the same list the
 * adapter shows.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 预警列表项点击事件监听器
 */
class WarinigInfoSettingItemClickListener implements AdapterView.OnItemClickListener {

    final WarinigInfoSettingActivity activity;

    WarinigInfoSettingItemClickListener(WarinigInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.adapter.toggleUpdatePanel(this.activity.items, position);
    }

}
