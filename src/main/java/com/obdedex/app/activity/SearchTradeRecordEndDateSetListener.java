/*
 * Copies a date chosen in the dialog opened by SearchTradeRecordEndDateClickListener into the
 * activity's startDate text and startCalendar. SearchTradeRecordTask builds dateStart from
 * startCalendar.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 设置开始时间监听器
 */
class SearchTradeRecordEndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SearchTradeRecordEndDateClickListener clickListener;

    SearchTradeRecordEndDateSetListener(SearchTradeRecordEndDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based: picking December gives 11, which is shown as 12月, while the
        // Calendar stores 11 unchanged. The time of day already held in startCalendar is kept,
        // because only year, month and day are set.
        this.clickListener.activity.startDate.setText(year + "年" +(monthOfYear+1) + "月" +
                dayOfMonth + "日");
        this.clickListener.activity.startCalendar.set(Calendar.YEAR, year);
        this.clickListener.activity.startCalendar.set(Calendar.MONTH, monthOfYear);
        this.clickListener.activity.startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
