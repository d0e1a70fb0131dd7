/*
 * Finishes the listing-order search screen and applies the same left-enter, right-leave transition
 * as the commission screen's back control.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class SearchListingOrderBackListener implements View.OnClickListener {
	final SearchListingOrderActivity activity;
	SearchListingOrderBackListener(SearchListingOrderActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}
}
