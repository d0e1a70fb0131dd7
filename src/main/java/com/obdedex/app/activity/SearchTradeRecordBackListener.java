/*
 * Back button handler for SearchTradeRecordActivity. It finishes the activity, then replaces the
 * exit transition with the left-enter and right-leave animations; the override applies to the
 * transition that finish has just requested.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

/**
 * 交易查询页返回控制器
 */
class SearchTradeRecordBackListener  implements View.OnClickListener {

    final SearchTradeRecordActivity activity;

    SearchTradeRecordBackListener(SearchTradeRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
    }
}
