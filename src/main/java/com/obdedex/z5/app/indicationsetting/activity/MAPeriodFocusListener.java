/*
 * On focus loss, fills an empty or "0" MA period field with the activity's single minValue, which
 * all four fields share. Any other text, including numbers below the minimum, is left as typed.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.view.View;

class MAPeriodFocusListener implements View.OnFocusChangeListener {
    final MAPeriodSettingActivity activity;

    /**
     * Index into the activity's valueInputs array, fixed when the listener is built.
     */
    int index;

    public MAPeriodFocusListener(MAPeriodSettingActivity context, int index) {
        this.activity = context;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) { // when loss focus, give a minValue when empty input
            if ( activity.valueInputs[index].getText().toString().trim().equals("")
                    || activity.valueInputs[index].getText().toString().trim().equals("0")
            ) {
                activity.valueInputs[index].setText(activity.minValue + "");
            }
        }
    }
}
