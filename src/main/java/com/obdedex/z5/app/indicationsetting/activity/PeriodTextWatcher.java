/*
 * Keeps the seek bar in step with typed text: blank or "0" moves the bar to minValue, numbers
 * above maxValue are rewritten to maxValue, and numbers at or above minValue become the bar's
 * progress. After each edit it sets the ChartSettings visible flag and moves the cursor to the
 * end.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdedex.app.chart.ChartSettings;

class PeriodTextWatcher implements TextWatcher {
	final WRPeriodSettingActivity activity;
	
	PeriodTextWatcher(WRPeriodSettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.valueInput.getText().toString().trim().equals("") || activity.valueInput.getText().toString().trim().equals("0")) {
			activity.valueSeekBar.setProgress(activity.minValue);
			return ;
		}

		int progress = Integer.parseInt(activity.valueInput.getText().toString().trim());
		if (progress > activity.maxValue) {
			// setText runs this watcher again with the clamped text; e.g. with maxValue 60, typing
			// "75" replaces the text with "60".
			activity.valueInput.setText(activity.maxValue + "");
		}
		// Values below minValue other than 0 leave the bar where it is.
		if(progress>=activity.minValue){
			activity.valueSeekBar.setProgress(progress);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		ChartSettings.getInstance(activity).visible = true;
		// Putting the cursor at the text length keeps it after the last digit, including after the
		// clamping setText above.
		activity.valueInput.setSelection(activity.valueInput.getText().toString().length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
}
