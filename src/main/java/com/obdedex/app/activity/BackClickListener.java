/*
 * Closes the trade screen on click and replaces the default exit transition with the left_enter
 * and right_leave animations.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class BackClickListener implements View.OnClickListener {

    final ProductTradeActivity activity;

    BackClickListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // This call must come after finish(), because it applies to the transition that finish
        // starts.
        activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
    }

}
