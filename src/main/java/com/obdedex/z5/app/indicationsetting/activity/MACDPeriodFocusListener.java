/*
 * On focus loss, puts one MACD period field, picked by index, back to that index's minimum when
 * its text is empty, "0" or below the minimum.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.view.View;

class MACDPeriodFocusListener implements View.OnFocusChangeListener {
    final MACDPeriodSettingActivity activity;

    /**
     * Index into valueInputs and minValues, fixed when the listener is built.
     */
    int index;

    public MACDPeriodFocusListener(MACDPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) { // when loss focus, give a minValue when empty input
            if ( activity.valueInputs[index].getText().toString().trim().equals("")
                    || activity.valueInputs[index].getText().toString().trim().equals("0")
                    || Integer.parseInt(activity.valueInputs[index].getText().toString().trim()) < activity.minValues[index]) {
                activity.valueInputs[index].setText(activity.minValues[index] + "");
            }
        }
    }
}
