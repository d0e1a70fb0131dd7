/*
 * Handles the back button of the deposit and withdrawal report: it finishes the activity, then
 * calls overridePendingTransition so the left_enter/right_leave animation replaces the default
 * exit animation.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class ReportDepositAndWithdrawalBackListener implements View.OnClickListener {

	final ReportDepositAndWithdrawalActivity activity;

	ReportDepositAndWithdrawalBackListener(ReportDepositAndWithdrawalActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}

}
