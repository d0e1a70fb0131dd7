/*
 * Keeps the CCI seek bar in step with typed text. A value above maxValue is rewritten to maxValue,
 * a value at or above minValue moves the bar, and empty or "0" text moves the bar to minValue
 * without touching the text. After each change the shared ChartSettings visible flag is set and
 * the caret is moved to the end.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdedex.app.chart.ChartSettings;

class CCIPeriodTextWatcher implements TextWatcher {
    final CCIPeriodSettingActivity activity;

    CCIPeriodTextWatcher(CCIPeriodSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!activity.valueInput.getText().toString().trim().equals("")
                && !activity.valueInput.getText().toString().trim().equals("0")) {

            //noinspection all
            int value = Integer.parseInt(activity.valueInput.getText().toString().trim());
            // The setText call re-enters this watcher, which moves the bar to maxValue. The outer
            // call then carries on with the typed value.
            if (value > activity.maxValue) {
                activity.valueInput.setText(activity.maxValue + "");
            }
            // A value below minValue may still grow as more digits are typed, so the bar is left
            // alone until focus is lost.
            if (value >= activity.minValue) { // if the value smaller than minValue, do nothing
                activity.seekBar.setProgress(value);

            }
        } else {// donot allow empty input, give it a minValue
            activity.seekBar.setProgress(activity.minValue);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChartSettings.getInstance(activity).visible = true;
        // Programmatic setText can move the caret, so this puts it back after the last digit and
        // typing continues at the end.
        activity.valueInput.setSelection(activity.valueInput.getText().toString().length());
    }
}
