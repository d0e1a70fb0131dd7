/*
 * Writes a picked date into the commission activity's endDateView label and its endDate calendar,
 * the value the commission query sends as dateEnd. The month is shown one-based.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final StartDatePickerClickListener parent;
	StartDateSetListener(StartDatePickerClickListener parent) {
		this.parent = parent;
	}
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		parent.activity.endDateView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		parent.activity.endDate.set(Calendar.YEAR, year);
		parent.activity.endDate.set(Calendar.MONTH, monthOfYear);
		parent.activity.endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}
}
