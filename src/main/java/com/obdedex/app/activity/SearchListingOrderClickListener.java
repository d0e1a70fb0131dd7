/*
 * Starts a listing-order search task after disabling the search button, which keeps a second tap
 * from starting another search while one is running.
 */
package com.obdedex.app.activity;

import android.view.View;

/**
 * 搜索
 * 
 */
class SearchListingOrderClickListener implements View.OnClickListener {
	final SearchListingOrderActivity activity;
	SearchListingOrderClickListener(SearchListingOrderActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.searchButton.setEnabled(false);
        new SearchListingOrderTask(activity, activity).execute();
	}
}
