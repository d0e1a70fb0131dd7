/*
 * Syncs one MACD period field, picked by index, to its seek bar. Text over the index's max is
 * rewritten to the max, text at or above the min moves the bar, and empty or "0" text moves the
 * bar to the min. Any exception resets both to the min and prints the stack trace, so bad or
 * oversized numbers end up at the minimum.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdedex.app.chart.ChartSettings;

class MACDPeriodTextWatcher implements TextWatcher {
    final MACDPeriodSettingActivity activity;

    int index;

    public MACDPeriodTextWatcher(MACDPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Also covers exceptions from listeners reached through the nested setText and setProgress
        // calls.
        try {


            if (!activity.valueInputs[index].getText().toString().trim().equals("")
                    && !activity.valueInputs[index].getText().toString().trim().equals("0")
                    ) {

                //noinspection all
                int value = Integer.parseInt(activity.valueInputs[index].getText().toString().trim());
                // The rewrite re-enters this watcher with the max value. Example: max 60 and typed
                // 75 moves the bar to 60 in the nested call.
                if (value > activity.maxValues[index]) {
                    activity.valueInputs[index].setText(activity.maxValues[index] + "");
                }
                if (value >= activity.minValues[index]) { // if the value smaller than minValue, do nothing
                    activity.seekBars[index].setProgress(value);

                }
            } else {// donot allow empty input, give it a minValue
                activity.seekBars[index].setProgress(activity.minValues[index]);
            }
        } catch(Exception e) {
            // The bar is reset before the text. The following setText re-enters the watcher, which
            // then parses the minimum and sets the bar once more.
            activity.seekBars[index].setProgress(activity.minValues[index]);
            activity.valueInputs[index].setText(activity.minValues[index] + "");
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChartSettings.getInstance(activity).visible = true;
        activity.valueInputs[index].setSelection(activity.valueInputs[index].getText().toString().length());
    }
}
