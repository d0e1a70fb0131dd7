/*
 * Back button handler for WarinigInfoSettingActivity. It finishes the activity, then overrides the
 * pending transition so the exit plays the left-enter and right-leave animations rather than the
 * default.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

/**
 * 预警信息设置页返回控制器
 */
class WarinigInfoSettingBackListener implements View.OnClickListener {

    final WarinigInfoSettingActivity activity;
    
    WarinigInfoSettingBackListener(WarinigInfoSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
    }
}
