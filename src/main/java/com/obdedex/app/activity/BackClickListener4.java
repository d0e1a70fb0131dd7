package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

/**
 * Closes the order search, sliding back the opposite way it came in.
 */
class BackClickListener4 implements View.OnClickListener {
	final SearchListingOrderActivity activity;
	BackClickListener4(SearchListingOrderActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}
}
