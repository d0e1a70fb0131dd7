/*
 * Switches the trade screen between product display and search mode as the search input gains or
 * loses focus. Gaining focus hides the name and include views, shows the search layout, reruns the
 * search on the current text, animates the layout in, forces the soft keyboard up and moves the
 * cursor. Losing focus reverses the visibility changes.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusListener implements View.OnFocusChangeListener {

    final ProductTradeActivity activity;

    SearchFocusListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.productNameView.setVisibility(View.GONE);
            activity.includeLayout.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            // Passing the current text through afterTextChanged refreshes the results without
            // waiting for the user to type.
            activity.afterTextChanged(activity.searchInput.getText());
            activity.searchLayout.startAnimation(activity.rightScaleInAnimation);
            activity.inputMethodManager.showSoftInput(activity.searchInput, InputMethodManager.SHOW_FORCED);
            if (!activity.searchInput.getText().toString().trim().equals("")){
                // The cursor goes to the trimmed length, so for "abc  " it lands at 3, before the
                // trailing spaces.
                activity.searchInput.setSelection(activity.searchInput.getText().toString().trim().length());
            }
        } else {
            activity.searchLayout.setVisibility(View.GONE);
            activity.includeLayout.setVisibility(View.VISIBLE);
            activity.productNameView.setVisibility(View.VISIBLE);
        }
    }
}
