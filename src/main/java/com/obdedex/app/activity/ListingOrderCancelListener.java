package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * 取消查询挂单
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
