/*
 * Mirrors one KDJ seek bar, picked by index, into its text field. It also re-enables the reset
 * button and sets the shared ChartSettings visible flag.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.graphics.Color;
import android.widget.SeekBar;

import com.obdedex.app.chart.ChartSettings;

class KDJPeriodSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KDJPeriodSettingActivity activity;

    int index;

    public KDJPeriodSeekBarListener(KDJPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.resetButton.setEnabled(true);
        activity.resetButton.setTextColor(Color.WHITE);
        ChartSettings.getInstance(activity).visible = true;
        activity.valueInputs[index].setText(""+progress);
        // Below that index's minimum, the field text is overwritten with the minimum after first
        // showing the raw progress. The bar itself is not set here.
        if(progress < activity.minValues[index]) {
            activity.valueInputs[index].setText(activity.minValues[index]+"");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
