/*
 * Writes the date chosen in the endDialog picker into the activity's endDate label and into
 * endCalendar. SearchTradeRecordTask later sends endCalendar's milliseconds as dateEnd.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 设置结束时间监听器
 */
class SearchTradeRecordStartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SearchTradeRecordStartDateClickListener clickListener;

    SearchTradeRecordStartDateSetListener(SearchTradeRecordStartDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // One is added to the zero-based month for the label only. For example, picking 5 May
        // arrives as monthOfYear 4 and shows 5月5日, while endCalendar receives 4. The hours and
        // minutes already in endCalendar are kept.
        this.clickListener.activity.endDate.setText(year + "年" +(monthOfYear+1) + "月" +
                dayOfMonth + "日");
        this.clickListener.activity.endCalendar.set(Calendar.YEAR, year);
        this.clickListener.activity.endCalendar.set(Calendar.MONTH, monthOfYear);
        this.clickListener.activity.endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
