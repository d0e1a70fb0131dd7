/*
 * Opens a date picker for SearchTradeRecordActivity, seeded from startCalendar and kept in
 * startDialog. SearchTradeRecordEndDateSetListener handles the chosen date. Both this listener and
 * its date-set listener work on startCalendar, startDate and startDialog, which feed dateStart in
 * the trade-record query.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 设置开始日期监听器
 */
final class SearchTradeRecordEndDateClickListener implements View.OnClickListener {

    final SearchTradeRecordActivity activity;

    SearchTradeRecordEndDateClickListener(SearchTradeRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        this.activity.startDialog = new DatePickerDialog(this.activity,
                new SearchTradeRecordEndDateSetListener(this),
                this.activity.startCalendar.get(Calendar.YEAR),
                this.activity.startCalendar.get(Calendar.MONTH),
                this.activity.startCalendar.get(Calendar.DAY_OF_MONTH));
        // Outside touches are ignored, so only the dialog's own buttons or the back key close it.
        this.activity.startDialog.setCanceledOnTouchOutside(false);
        this.activity.startDialog.show();
    }
}
