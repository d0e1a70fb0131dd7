/*
 * Resets the period input to the activity's minimum when the field loses focus while blank, "0" or
 * below minValue; gaining focus changes nothing.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.view.View;

class PeriodFocusListener implements View.OnFocusChangeListener {
	final WRPeriodSettingActivity activity;
	
	PeriodFocusListener(WRPeriodSettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			return ;
		}
		// Blank and "0" are tested before parsing, so the parse only sees non-empty text; e.g.
		// with minValue 5, the text "3" becomes "5".
		if(activity.valueInput.getText().toString().trim().equals("") || activity.valueInput.getText().toString().trim().equals("0")
				|| Integer.parseInt(activity.valueInput.getText().toString().trim()) < activity.minValue){
			activity.valueInput.setText(activity.minValue + "");
		}
	}
}
