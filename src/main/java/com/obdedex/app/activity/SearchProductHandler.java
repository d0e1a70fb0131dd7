/*
 * Turns message 101 into a call to searchProducts on SearchProductActivity, run on the handler's
 * thread. Every other message is ignored.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 查询品种Handler
 */
class SearchProductHandler extends Handler {

    /**
     * Held weakly so that pending messages do not keep the activity alive.
     */
    private WeakReference activityRef;

    public SearchProductHandler(SearchProductActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SearchProductActivity activity = (SearchProductActivity) activityRef.get();

        switch (msg.what) {
            case 101:
                activity.searchProducts();
                break;
        }
    }
}
