/*
 * Reacts to seek bar movement in WRPeriodSettingActivity by enabling the reset button, setting the
 * ChartSettings visible flag and copying the progress into the text input, then pushing any
 * progress below minValue back up to it.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.graphics.Color;
import android.widget.SeekBar;

import com.obdedex.app.chart.ChartSettings;

class PeriodSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final WRPeriodSettingActivity activity;
	
	PeriodSeekBarListener(WRPeriodSettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.resetButton.setEnabled(true);
		activity.resetButton.setTextColor(Color.WHITE);
		ChartSettings.getInstance(activity).visible = true;
		activity.valueInput.setText(progress + "");
		// Setting the progress here calls onProgressChanged again with minValue, so the input ends
		// up showing minValue rather than the lower value.
		if (progress < activity.minValue) {
			activity.valueSeekBar.setProgress(activity.minValue);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
