/*
 * Applies SearchTradeRecordTask outcomes to SearchTradeRecordActivity on the handler's thread.
 * Code 2 shows the records and, unless autoLoad is set, a "query succeeded" toast. Code 3 ends the
 * pull-refresh and shows a "query failed" toast. Both codes re-enable the search button.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 查询交易Handler
 */
class SearchTradeRecordHandler extends Handler {

    private WeakReference activityRef;

    public SearchTradeRecordHandler(SearchTradeRecordActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SearchTradeRecordActivity activity = (SearchTradeRecordActivity) activityRef.get();

        switch (msg.what) {
            case 2:
                activity.showRecords();

                // The search button and pull-refresh listeners both clear autoLoad before they
                // start a task, so successes from those searches show the toast.
                if (!activity.autoLoad) {
                    Toast.makeText(activity, "查询成功", Toast.LENGTH_LONG).show();
                }
                activity.searchButton.setEnabled(true);
                break;

            case 3:
                activity.listView.refreshComplete();
                Toast.makeText(activity, "查询失败", Toast.LENGTH_LONG).show();
                activity.searchButton.setEnabled(true);
                break;
        }

    }
}
