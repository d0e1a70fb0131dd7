/*
 * Writes a date picked in the start-date dialog back into SearchListingOrderActivity, reaching the
 * activity through the click listener that created this listener. It shows the date as text and
 * copies the year, month and day into startCalendar, which SearchListingOrderTask sends as
 * dateStart.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 设置开始时间监听器
 */
class SearchListingOrderDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SearchListingOrderDateClickListener dateClickListener;

    SearchListingOrderDateSetListener(SearchListingOrderDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so one is added for display only. For example, picking
        // March gives monthOfYear 2 and shows 3月, while the Calendar below stores the raw 2.
        dateClickListener.activity.startDate
                .setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        dateClickListener.activity.startCalendar.set(Calendar.YEAR, year);
        dateClickListener.activity.startCalendar.set(Calendar.MONTH, monthOfYear);
        dateClickListener.activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
