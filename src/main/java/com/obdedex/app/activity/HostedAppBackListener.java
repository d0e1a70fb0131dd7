/*
 * Leaves the hosting form without setting a result; the transition call follows finish so the exit
 * uses the left-enter and right-leave animations.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class HostedAppBackListener implements View.OnClickListener {

	final HostedApplicationActivity activity;

	HostedAppBackListener(HostedApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}
}
