/*
 * On focus loss, puts one RSI period field, picked by index, back to the activity's single
 * minValue when its text is empty, "0" or below that minimum.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.view.View;

class RSIPeriodFocusListener implements View.OnFocusChangeListener {
    final RSIPeriodSettingActivity activity;

    /**
     * Index into the activity's valueInputs array, fixed when the listener is built.
     */
    int index;

    public RSIPeriodFocusListener(RSIPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) { // when loss focus, give a minValue when empty input
            if ( activity.valueInputs[index].getText().toString().trim().equals("")
                    || activity.valueInputs[index].getText().toString().trim().equals("0")
                    || Integer.parseInt(activity.valueInputs[index].getText().toString().trim()) < activity.minValue) {
                activity.valueInputs[index].setText(activity.minValue + "");
            }
        }
    }
}
