/*
 * Click handler that gives the trade screen's search input focus; requestFocus does nothing if the
 * view cannot take focus.
 */
package com.obdedex.app.activity;

import android.view.View;

class RequestFocusClickListener implements View.OnClickListener {

    final ProductTradeActivity activity;

    RequestFocusClickListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.requestFocus();
    }
}
