/*
 * Restores the CCI period field to the activity's minValue when the field loses focus while
 * holding nothing, "0" or a number below that minimum. Gaining focus changes nothing.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.view.View;

class CCIPeriodFocusListener implements View.OnFocusChangeListener {
    final CCIPeriodSettingActivity activity;

    CCIPeriodFocusListener(CCIPeriodSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) { // when loss focus, give a minValue when empty input
            // The text is trimmed first, so a field of only spaces counts as empty. The parse runs
            // only when both string checks fail.
            if ( activity.valueInput.getText().toString().trim().equals("")
                    || activity.valueInput.getText().toString().trim().equals("0")
                    || Integer.parseInt(activity.valueInput.getText().toString().trim()) < activity.minValue) {
                activity.valueInput.setText(activity.minValue + "");
            }
        }
    }
}
