/*
 * Starts a new SearchTradeRecordTask on each tap of the search button. autoLoad is cleared first
 * so that SearchTradeRecordHandler shows the success toast for this search.
 */
package com.obdedex.app.activity;

import android.view.View;

/**
 * 查询按钮事件
 */
class SearchTradeRecordClickListener implements View.OnClickListener {

    final SearchTradeRecordActivity activity;

    SearchTradeRecordClickListener(SearchTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoLoad = false;
        new SearchTradeRecordTask(this.activity, this.activity).execute();
    }
}
