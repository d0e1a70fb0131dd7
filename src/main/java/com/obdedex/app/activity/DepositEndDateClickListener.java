/*
 * Opens a date picker for the deposit report's end date, preset to the activity's current end
 * calendar, and keeps it in the activity's end dialog field. Touching outside the dialog does not
 * dismiss it.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DepositEndDateClickListener implements View.OnClickListener {

		final ReportDepositAndWithdrawalActivity activity;

		DepositEndDateClickListener(ReportDepositAndWithdrawalActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.endDialog = new DatePickerDialog(
					activity,
					new DepositEndDateSetListener(this),
					activity.endCalendar.get(Calendar.YEAR),
					activity.endCalendar.get(Calendar.MONTH),
					activity.endCalendar.get(Calendar.DAY_OF_MONTH));
			activity.endDialog.setCanceledOnTouchOutside(false);
			activity.endDialog.show();
		}
	}
