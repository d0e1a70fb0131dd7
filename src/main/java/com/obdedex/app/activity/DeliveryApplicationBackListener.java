/*
 * Leaves the delivery application form without submitting; the transition call follows finish so
 * the exit uses the left-enter and right-leave animations.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class DeliveryApplicationBackListener implements View.OnClickListener {

	final DeliveryApplicationActivity activity;

	DeliveryApplicationBackListener(DeliveryApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}
}
