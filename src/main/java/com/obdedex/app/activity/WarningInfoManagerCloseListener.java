/*
 * Closes the warning manager screen and applies the left-enter, right-leave transition in place of
 * the default exit animation.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class WarningInfoManagerCloseListener implements View.OnClickListener {

	final WarningInfoManagerActivity activity;
	
	WarningInfoManagerCloseListener(WarningInfoManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}
}
