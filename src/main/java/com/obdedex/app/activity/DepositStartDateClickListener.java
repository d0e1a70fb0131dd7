/*
 * Opens a date picker for the deposit report's start date, preset from the start calendar, and
 * stores it as the activity's start dialog. The dialog stays open when the user touches outside
 * it.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DepositStartDateClickListener implements View.OnClickListener {

		final ReportDepositAndWithdrawalActivity activity;

		DepositStartDateClickListener(ReportDepositAndWithdrawalActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.startDialog = new DatePickerDialog(
					activity,
					new DepositStartDateSetListener(this),
					activity.startCalendar.get(Calendar.YEAR),
					activity.startCalendar.get(Calendar.MONTH),
					activity.startCalendar.get(Calendar.DAY_OF_MONTH));
			activity.startDialog.setCanceledOnTouchOutside(false);
			activity.startDialog.show();
		}
	}
