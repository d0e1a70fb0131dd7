/*
 * Switches WarinigInfoSettingActivity to its second tab. tabTwo becomes selected and is drawn in
 * the rise color, while tabOne reverts to white. contentTwo is shown and contentOne is set to
 * GONE, so it takes no layout space. The soft keyboard tied to inputView is hidden, and
 * WarinigInfoSettingTabClickListener performs the mirror image of these steps.
 */
package com.obdedex.app.activity;

import android.graphics.Color;
import android.view.View;

import com.obdedex.z5.app.base.AppConfig;

/**
 * 预警信息页其他标签点击控制器
 */
class WarinigInfoSettingOtherTabClickListener implements View.OnClickListener {

    final WarinigInfoSettingActivity activity;
    
    WarinigInfoSettingOtherTabClickListener(WarinigInfoSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.tabOne.setSelected(false);
        this.activity.tabTwo.setSelected(true);
        this.activity.tabOne.setTextColor(Color.WHITE);
        this.activity.tabTwo.setTextColor(AppConfig.colorRise);
        this.activity.contentOne.setVisibility(View.GONE);
        this.activity.contentTwo.setVisibility(View.VISIBLE);
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.inputView.getWindowToken(), 0);
    }
}
