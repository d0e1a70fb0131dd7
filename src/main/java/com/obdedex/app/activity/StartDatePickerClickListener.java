/*
 * Opens a date picker seeded from the commission activity's endDate calendar, stores it in
 * endDialog and keeps it open on outside touches. StartDateSetListener writes the picked date
 * back.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class StartDatePickerClickListener implements View.OnClickListener {
	final ReportAgentCommissionActivity activity;
	StartDatePickerClickListener(ReportAgentCommissionActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.endDialog = new DatePickerDialog(
				activity,
				new StartDateSetListener(this), 
				activity.endDate.get(Calendar.YEAR), activity.endDate.get(Calendar.MONTH),
				activity.endDate.get(Calendar.DAY_OF_MONTH));
		activity.endDialog.setCanceledOnTouchOutside(false);
		activity.endDialog.show();
	}
}
