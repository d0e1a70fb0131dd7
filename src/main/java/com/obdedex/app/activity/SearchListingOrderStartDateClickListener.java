package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 设置开始日期监听器
 */
final class SearchListingOrderStartDateClickListener implements View.OnClickListener {

    final SearchListingOrderActivity activity;

    SearchListingOrderStartDateClickListener(SearchListingOrderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        activity.startDialog = new DatePickerDialog(
                activity,
                new SearchListingOrderStartDateSetListener(this),
                activity.startCalendar.get(Calendar.YEAR),
                activity.startCalendar.get(Calendar.MONTH),
                activity.startCalendar.get(Calendar.DAY_OF_MONTH));
        activity.startDialog.setCanceledOnTouchOutside(false);
        activity.startDialog.show();
    }
}
