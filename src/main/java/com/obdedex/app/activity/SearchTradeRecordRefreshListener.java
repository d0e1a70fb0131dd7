/*
 * On a pull-to-refresh gesture, this clears autoLoad and starts a fresh SearchTradeRecordTask, the
 * same as a tap on the search button does. A success is therefore announced with a toast.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

class SearchTradeRecordRefreshListener implements PullRefreshListener {

    final SearchTradeRecordActivity activity;

    SearchTradeRecordRefreshListener(SearchTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.autoLoad = false;
        new SearchTradeRecordTask(this.activity, this.activity).execute();
    }
}
