package com.obdedex.app.activity;

import android.view.View;

/**
 * The search view stays disabled until the handler or cancel listener re-enables it, blocking
 * duplicate queries.
 */
class CommissionQueryClickListener implements View.OnClickListener {
	final ReportAgentCommissionActivity activity;
	CommissionQueryClickListener(ReportAgentCommissionActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.searchView.setEnabled(false);
		new CommissionQueryTask(activity, activity).execute();
	}
}
