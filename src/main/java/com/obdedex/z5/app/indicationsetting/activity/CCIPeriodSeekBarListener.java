/*
 * Mirrors CCI seek bar moves into the activity's text field, re-enables the reset button and sets
 * the shared ChartSettings visible flag.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.graphics.Color;
import android.widget.SeekBar;

import com.obdedex.app.chart.ChartSettings;

class CCIPeriodSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CCIPeriodSettingActivity activity;

    CCIPeriodSeekBarListener(CCIPeriodSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every progress change, including programmatic setProgress calls, so any change
        // to the bar re-enables the reset button.
        activity.resetButton.setEnabled(true);
        activity.resetButton.setTextColor(Color.WHITE);
        ChartSettings.getInstance(activity).visible = true;
        activity.valueInput.setText(""+progress);
        // Example: with minValue 2, a progress of 1 first shows "1" in the field, then the
        // activity's seekBar is set up to 2.
        if(progress < activity.minValue) {
            activity.seekBar.setProgress(activity.minValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
