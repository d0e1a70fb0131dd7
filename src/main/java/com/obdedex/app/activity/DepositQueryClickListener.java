/*
 * Starts a deposit report query after disabling the search button; the handler or the cancel
 * listener re-enables it when the query ends.
 */
package com.obdedex.app.activity;

import android.view.View;

class DepositQueryClickListener implements View.OnClickListener {

	final ReportDepositAndWithdrawalActivity activity;
	DepositQueryClickListener(ReportDepositAndWithdrawalActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.searchButton.setEnabled(false);
        new DepositQueryTask(activity, activity).execute();
	}
}
