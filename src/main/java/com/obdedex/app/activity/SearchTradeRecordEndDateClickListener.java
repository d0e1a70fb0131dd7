package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 设置结束日期监听器
 */
final class SearchTradeRecordEndDateClickListener implements View.OnClickListener {

    final SearchTradeRecordActivity activity;

    SearchTradeRecordEndDateClickListener(SearchTradeRecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        this.activity.endDialog = new DatePickerDialog(this.activity,
                new SearchTradeRecordEndDateSetListener(this),
                this.activity.endCalendar.get(Calendar.YEAR),
                this.activity.endCalendar.get(Calendar.MONTH),
                this.activity.endCalendar.get(Calendar.DAY_OF_MONTH));
        this.activity.endDialog.setCanceledOnTouchOutside(false);
        this.activity.endDialog.show();
    }
}
