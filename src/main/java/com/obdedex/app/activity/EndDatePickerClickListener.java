/*
 * Opens a date picker seeded from the commission activity's startDate calendar and keeps it in the
 * activity's startDialog field. The dialog ignores outside touches, and EndDateSetListener writes
 * the choice back.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class EndDatePickerClickListener implements View.OnClickListener {

		final ReportAgentCommissionActivity activity;

		EndDatePickerClickListener(ReportAgentCommissionActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.startDialog = new DatePickerDialog(
					activity,
					new EndDateSetListener(this),
					activity.startDate.get(Calendar.YEAR),
					activity.startDate.get(Calendar.MONTH),
					activity.startDate.get(Calendar.DAY_OF_MONTH));
			activity.startDialog.setCanceledOnTouchOutside(false);
			activity.startDialog.show();
		}
	}
