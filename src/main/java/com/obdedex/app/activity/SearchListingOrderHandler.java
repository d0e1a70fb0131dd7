/*
 * Receives result codes from SearchListingOrderTask on the handler's thread and updates
 * SearchListingOrderActivity. Code 2 shows the fetched records with a "query succeeded" toast.
 * Code 3 ends the list's pull-refresh with a "query failed" toast. Both codes re-enable the search
 * button.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 查询挂单Handler
 */
class SearchListingOrderHandler extends Handler {

    /**
     * Held weakly so that a queued message does not keep a closed activity in memory.
     */
    private WeakReference activityRef;

    public SearchListingOrderHandler(SearchListingOrderActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SearchListingOrderActivity activity = (SearchListingOrderActivity) activityRef.get();

        // Any other what value is ignored.
        switch (msg.what) {
            case 2:
                activity.showRecords();
                Toast.makeText(activity, "查询成功", Toast.LENGTH_LONG).show();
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
