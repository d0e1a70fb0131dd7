package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

/**
 * Closes the commission report, sliding back the opposite way it came in.
 */
class BackClickListener2 implements View.OnClickListener {
	final ReportAgentCommissionActivity activity;
	BackClickListener2(ReportAgentCommissionActivity activity) {
		this.activity = activity;	
	}
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter,
				R.anim.right_leave);
	}
}
