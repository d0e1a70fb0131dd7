/*
 * Checks one KDJ period field on focus loss, picked by index into the activity's valueInputs and
 * minValues arrays. It writes that field's minimum back if the text is empty, "0" or below it.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.view.View;

class KDJPeriodFocusListener implements View.OnFocusChangeListener {
    final KDJPeriodSettingActivity activity;

    /**
     * Shared position in valueInputs and minValues. It is fixed when the listener is built.
     */
    int index;

    public KDJPeriodFocusListener(KDJPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // empty input on losing focus, or a value below the minimum, falls back to the minValue
        if (!hasFocus && (activity.valueInputs[index].getText().toString().trim().equals("")
                || activity.valueInputs[index].getText().toString().trim().equals("0")
                || Integer.parseInt(activity.valueInputs[index].getText().toString().trim()) < activity.minValues[index])) {
            activity.valueInputs[index].setText(activity.minValues[index] + "");
        }
    }
}
