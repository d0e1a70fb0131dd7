/*
 * Closes the delivery screen with the left-enter, right-leave animation pair;
 * overridePendingTransition is called right after finish so that it applies to this exit.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class DeliveryCloseListener implements View.OnClickListener {

	final DeliveryActivity activity;
	
	DeliveryCloseListener(DeliveryActivity da) {
		activity = da;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}
}
