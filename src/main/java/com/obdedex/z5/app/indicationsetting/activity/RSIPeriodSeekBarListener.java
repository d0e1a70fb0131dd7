/*
 * Mirrors one RSI seek bar, picked by index, into its text field. It also re-enables the reset
 * button and sets the shared ChartSettings visible flag.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.graphics.Color;
import android.widget.SeekBar;

import com.obdedex.app.chart.ChartSettings;

class RSIPeriodSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RSIPeriodSettingActivity activity;

    int index;

    public RSIPeriodSeekBarListener(RSIPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.resetButton.setEnabled(true);
        activity.resetButton.setTextColor(Color.WHITE);
        ChartSettings.getInstance(activity).visible = true;
        activity.valueInputs[index].setText(""+progress);
        // Example: with minValue 2, progress 1 shows "1", then the same bar is set to 2. That runs
        // this listener again and the field shows "2".
        if(progress < activity.minValue) {
            activity.valueSeekBars[index].setProgress(activity.minValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
