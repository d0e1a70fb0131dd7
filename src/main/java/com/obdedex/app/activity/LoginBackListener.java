/*
 * Closes the login screen on back and plays the left-enter, right-leave transition after finish().
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class LoginBackListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginBackListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter,
				R.anim.right_leave);
	}

}
