/*
 * Applies a date picked for the deposit report's start to the start label, shown with a one-based
 * month, and to the start calendar's year, month and day fields.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DepositStartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final DepositStartDateClickListener parent;
	DepositStartDateSetListener(DepositStartDateClickListener parent) {
		this.parent = parent;
	}
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		parent.activity.startDate.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		parent.activity.startCalendar.set(Calendar.YEAR, year);
		parent.activity.startCalendar.set(Calendar.MONTH, monthOfYear);
		parent.activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}
}
