/*
 * On pull-to-refresh, clears firstLoad so that NoticeHandler shows its success toast, then
 * requests the notices again.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.view.PullRefreshListener;

class NoticeRefreshCallback implements PullRefreshListener {

	final NoticeActivity activity;
	
	NoticeRefreshCallback(NoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.firstLoad = false;
		activity.requestNotices();
	}

}
