/*
 * Copies a checkbox's state into the shared ChartSettings instance as its showMa flag, so the
 * setting changes as soon as the box is toggled.
 */
package com.obdedex.app.activity;

import android.widget.CompoundButton;

import com.obdedex.app.chart.ChartSettings;

class ChartSettingCheckListener implements CompoundButton.OnCheckedChangeListener{

	final ChartSettingActvity activity;
	
	ChartSettingCheckListener(ChartSettingActvity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ChartSettings.getInstance(activity).setShowMa(isChecked);
	}
}
