/*
 * Closes the integrated service screen on back and plays the left-enter, right-leave transition.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class IntegratedServiceBackListener implements View.OnClickListener {

	final IntegratedServiceActivity activity;
	
	IntegratedServiceBackListener(IntegratedServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called after finish() so this animation replaces the default exit one.
		activity.overridePendingTransition(R.anim.left_enter,
				R.anim.right_leave);
	}

}
