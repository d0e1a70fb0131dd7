/*
 * When the trade-record search dialog is cancelled, this cancels the SearchTradeRecordTask with
 * interruption allowed. It also re-enables the activity's search button so the user can search
 * again.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * 交易控制器
 */
class SearchTradeRecordCancelListener implements DialogInterface.OnCancelListener {

    final SearchTradeRecordTask task;

    SearchTradeRecordCancelListener(SearchTradeRecordTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
        this.task.activity.searchButton.setEnabled(true);
    }
}
