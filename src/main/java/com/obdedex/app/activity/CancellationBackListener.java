/*
 * Closes the screen; the transition is set right after finish so the exit plays the left-enter and
 * right-leave animations.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

/**
 * 撤单页返回控制器
 */
class CancellationBackListener implements View.OnClickListener {

	final CancellationOrderActivity activity;

	CancellationBackListener(CancellationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}
}
