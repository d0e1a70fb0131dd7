/*
 * Disables the commission search view and starts a CommissionQueryTask; the handler or the
 * dialog's cancel listener re-enables the view.
 */
package com.obdedex.app.activity;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
	final ReportAgentCommissionActivity activity;
	QueryClickListener(ReportAgentCommissionActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.searchView.setEnabled(false);
		new CommissionQueryTask(activity, activity).execute();
	}
}
