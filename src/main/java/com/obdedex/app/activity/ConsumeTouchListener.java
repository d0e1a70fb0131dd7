/*
 * Returning true from onTouch marks every touch on the attached view as handled, so that view's
 * own touch handling never sees it.
 */
package com.obdedex.app.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final ProductTradeActivity activity;

    ConsumeTouchListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    // Swallows every touch event.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
