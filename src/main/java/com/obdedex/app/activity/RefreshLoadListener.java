package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

/**
 * Pull to refresh: tab 0 reloads the hosted products, tabs 1 and 2 the applications.
 */
class RefreshLoadListener implements PullRefreshListener {

	final HostedManagerActivity activity;

	private int tab;

	RefreshLoadListener(HostedManagerActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onRefresh() {
		// Set first so the observer shows success and ends the refresh animation.
		activity.loading = true;
		// Any tab other than 0 reloads the application records.
		if (tab == 0) {
			activity.loadCanApplyData();
		} else {
			activity.loadApplyRecords();
		}
	}
}
