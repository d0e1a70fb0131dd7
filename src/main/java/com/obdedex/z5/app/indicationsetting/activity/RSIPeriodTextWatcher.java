/*
 * Syncs one RSI period field, picked by index, to its seek bar. Text above maxValue is rewritten
 * to maxValue, and a value at or above minValue moves the bar. Empty text leaves the bar
 * unchanged, and afterTextChanged sets the ChartSettings visible flag and moves the caret to the
 * end.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdedex.app.chart.ChartSettings;

class RSIPeriodTextWatcher implements TextWatcher {
    final RSIPeriodSettingActivity activity;

    int index;

    public RSIPeriodTextWatcher(RSIPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only empty text is skipped. "0" is parsed and, being below any positive minValue, leaves
        // the bar where it is.
        if (!activity.valueInputs[index].getText().toString().trim().equals("")){

            //noinspection all
            int value = Integer.parseInt(activity.valueInputs[index].getText().toString().trim());
            // The rewrite re-enters this watcher with maxValue, which moves the bar there before
            // the outer call continues.
            if (value > activity.maxValue) {
                activity.valueInputs[index].setText(activity.maxValue + "");
            }
            if (value >= activity.minValue) { // if the value smaller than minValue, do nothing
                activity.valueSeekBars[index].setProgress(value);

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChartSettings.getInstance(activity).visible = true;
        activity.valueInputs[index].setSelection(activity.valueInputs[index].getText().toString().length());
    }
}
