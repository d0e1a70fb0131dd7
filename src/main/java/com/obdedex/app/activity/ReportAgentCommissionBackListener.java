/*
 * Closes the commission report screen when the back control is tapped and plays the left-enter,
 * right-leave animation pair for the transition.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class ReportAgentCommissionBackListener implements View.OnClickListener {
	final ReportAgentCommissionActivity activity;
	ReportAgentCommissionBackListener(ReportAgentCommissionActivity activity) {
		this.activity = activity;	
	}
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter,
				R.anim.right_leave);
	}
}
