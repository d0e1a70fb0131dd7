/*
 * Handles the user backing out of the listing-order search dialog. It cancels the running
 * SearchListingOrderTask, allowing interruption, and re-enables the activity's search button so
 * another search can start.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * 挂单控制器
 */
class ListingOrderCancelListener implements DialogInterface.OnCancelListener {

    final SearchListingOrderTask task;

    ListingOrderCancelListener(SearchListingOrderTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
        task.activity.searchButton.setEnabled(true);
    }
}
