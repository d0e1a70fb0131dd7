/*
 * Focus handler for the lots input. Gaining focus puts the cursor at the end of the text; losing
 * focus empties a field that holds only whitespace.
 */
package com.obdedex.app.activity;

import android.view.View;

class ClearEmptyFocusListener implements View.OnFocusChangeListener {

    final ProductTradeActivity activity;

    ClearEmptyFocusListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.lotsInput.setSelection(activity.lotsInput.getText().toString().length());
        } else {
            // trim() makes a value such as three spaces count as empty, so it is replaced with a
            // truly empty string.
            if (activity.lotsInput.getText().toString().trim().equals("")) {
                activity.lotsInput.setText("");
            }
        }
    }
}
