/*
 * Back button handler for SearchProductActivity. Calling overridePendingTransition after finish
 * makes the closing activity use the left-enter and right-leave animations instead of the default.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

/**
 * 查询品种页返回控制器
 */
class SearchProductBackListener  implements View.OnClickListener {

    final SearchProductActivity activity;

    SearchProductBackListener(SearchProductActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
    }
}
