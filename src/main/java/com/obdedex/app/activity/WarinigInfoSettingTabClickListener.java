/*
 * Switches WarinigInfoSettingActivity back to its first tab, the mirror of
 * WarinigInfoSettingOtherTabClickListener. tabOne is selected and drawn in the rise color, and
 * tabTwo turns white. contentOne is shown and contentTwo is set to GONE so it takes no space. The
 * keyboard bound to inputView is hidden so it does not stay over the new tab.
 */
package com.obdedex.app.activity;

import android.graphics.Color;
import android.view.View;

import com.obdedex.z5.app.base.AppConfig;

/**
 * 预警信息页标签点击控制器
 */
class WarinigInfoSettingTabClickListener implements View.OnClickListener {

    final WarinigInfoSettingActivity activity;
    
    WarinigInfoSettingTabClickListener(WarinigInfoSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.tabOne.setSelected(true);
        this.activity.tabTwo.setSelected(false);
        this.activity.tabOne.setTextColor(AppConfig.colorRise);
        this.activity.tabTwo.setTextColor(Color.WHITE);
        this.activity.contentOne.setVisibility(View.VISIBLE);
        this.activity.contentTwo.setVisibility(View.GONE);
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.inputView.getWindowToken(), 0);
    }
}
