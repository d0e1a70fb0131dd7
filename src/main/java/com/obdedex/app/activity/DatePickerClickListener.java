/*
 * Opens a date picker seeded from the search activity's end calendar, and DateSetListener writes
 * the chosen date back. The dialog is stored on the activity and ignores touches outside it.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 结束日期
 * 
 */
final class DatePickerClickListener implements View.OnClickListener {
	final SearchListingOrderActivity activity;
	DatePickerClickListener(SearchListingOrderActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.endDialog = new DatePickerDialog(
				activity,
				new DateSetListener(this),
				activity.endCalendar.get(Calendar.YEAR),
				activity.endCalendar.get(Calendar.MONTH),
				activity.endCalendar.get(Calendar.DAY_OF_MONTH));
		activity.endDialog.setCanceledOnTouchOutside(false);
		activity.endDialog.show();
	}
}
