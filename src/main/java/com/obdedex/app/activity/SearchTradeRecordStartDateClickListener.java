/*
 * Opens a date picker for SearchTradeRecordActivity, seeded from endCalendar and kept in
 * endDialog, and SearchTradeRecordStartDateSetListener writes the chosen date back. Both this
 * class and its date-set listener act on the end-date fields endCalendar and endDate, which become
 * dateEnd in the trade-record query.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 设置结束日期监听器
 */
final class SearchTradeRecordStartDateClickListener implements View.OnClickListener {

    final SearchTradeRecordActivity activity;

    SearchTradeRecordStartDateClickListener(SearchTradeRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        this.activity.endDialog = new DatePickerDialog(this.activity,
                new SearchTradeRecordStartDateSetListener(this),
                this.activity.endCalendar.get(Calendar.YEAR),
                this.activity.endCalendar.get(Calendar.MONTH),
                this.activity.endCalendar.get(Calendar.DAY_OF_MONTH));
        // Outside touches do not close the picker, so only its buttons or the back key dismiss it.
        this.activity.endDialog.setCanceledOnTouchOutside(false);
        this.activity.endDialog.show();
    }
}
