package com.obdedex.z5.app.indicationsetting.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdedex.app.chart.ChartSettings;

/**
 * Pushes typed MA values into the seek bars, capping at the maximum.
 */
class MAPeriodTextWatcher implements TextWatcher {
    final MAPeriodSettingActivity activity;

    int index;

    public MAPeriodTextWatcher(MAPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!activity.valueInputs[index].getText().toString().trim().equals("")
                && !activity.valueInputs[index].getText().toString().trim().equals("0")
                ){

            //noinspection all
            int value = Integer.parseInt(activity.valueInputs[index].getText().toString().trim());
            if (value > activity.maxValue) {
                // Rewriting re-enters the watcher with the capped text.
                activity.valueInputs[index].setText(activity.maxValue + "");
            }
            // As in the other watchers, a value below the minimum leaves the bar where it is, so
            // the user can still be typing a longer period.
            if (value >= activity.minValue) {
                activity.valueSeekBars[index].setProgress(value);
            }
        } else {// donot allow empty input, give it a minValue
            activity.valueSeekBars[index].setProgress(activity.minValue);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChartSettings.getInstance(activity).visible = true;
        // Moves the cursor to the end.
        activity.valueInputs[index].setSelection(activity.valueInputs[index].getText().toString().length());
    }
}
