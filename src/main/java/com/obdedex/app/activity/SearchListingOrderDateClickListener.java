/*
 * Opens a date picker for the listing-order search's start date, seeded from the activity's
 * startCalendar, and keeps the dialog in the activity's startDialog field.
 * SearchListingOrderDateSetListener applies the chosen date.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * 设置开始日期监听器
 */
final class SearchListingOrderDateClickListener implements View.OnClickListener {

    final SearchListingOrderActivity activity;

    SearchListingOrderDateClickListener(SearchListingOrderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        activity.startDialog = new DatePickerDialog(
                activity,
                new SearchListingOrderDateSetListener(this),
                activity.startCalendar.get(Calendar.YEAR),
                activity.startCalendar.get(Calendar.MONTH),
                activity.startCalendar.get(Calendar.DAY_OF_MONTH));
        // Touches outside the picker do not dismiss it, so only its own buttons or the back key
        // close it.
        activity.startDialog.setCanceledOnTouchOutside(false);
        activity.startDialog.show();
    }
}
