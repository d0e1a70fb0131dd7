/*
 * Closes the invite code screen on back, with the left-enter, right-leave transition played after
 * finish().
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class InviteCodeBackListener implements View.OnClickListener {

	final InviteCodeActivity activity;
	
	InviteCodeBackListener(InviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}

}
