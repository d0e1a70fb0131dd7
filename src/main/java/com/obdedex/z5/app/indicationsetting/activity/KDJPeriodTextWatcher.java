/*
 * Syncs one KDJ period field, picked by index, to its seek bar. Text over that index's max is
 * rewritten to the max, text at or above the min moves the bar, and empty or "0" text moves the
 * bar to the min. Any exception, such as a NumberFormatException from non-digit text or text too
 * long for an int, resets both text and bar to the min.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdedex.app.chart.ChartSettings;

class KDJPeriodTextWatcher implements TextWatcher {
    final KDJPeriodSettingActivity activity;

    int index;

    public KDJPeriodTextWatcher(KDJPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The catch also takes exceptions that escape from listeners reached through the nested
        // setText and setProgress calls.
        try {


            if (!activity.valueInputs[index].getText().toString().trim().equals("")
                    && !activity.valueInputs[index].getText().toString().trim().equals("0")
                    ) {

                //noinspection all
                int value = Integer.parseInt(activity.valueInputs[index].getText().toString().trim());
                // Example: max 100 and typed 250 rewrites the text to "100". That re-enters this
                // watcher and moves the bar to 100 before the outer call goes on.
                if (value > activity.maxValues[index]) {
                    activity.valueInputs[index].setText(activity.maxValues[index] + "");
                }
                if (value >= activity.minValues[index]) { // if the value smaller than minValue, do nothing
                    activity.seekBars[index].setProgress(value);

                }
            } else {// donot allow empty input, give it a minValue
                // Empty or "0" text is kept as typed. Only the bar drops to the minimum.
                activity.seekBars[index].setProgress(activity.minValues[index]);
            }
        } catch(Exception e) {
            // This setText re-enters the watcher, which now parses the minimum and moves the bar.
            // The next line sets the bar again directly.
            activity.valueInputs[index].setText(activity.minValues[index] + "");
            activity.seekBars[index].setProgress(activity.minValues[index]);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChartSettings.getInstance(activity).visible = true;
        activity.valueInputs[index].setSelection(activity.valueInputs[index].getText().toString().length());
    }
}
