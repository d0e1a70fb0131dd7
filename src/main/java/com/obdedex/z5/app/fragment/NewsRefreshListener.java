/*
 * Turns the list's pull-down and pull-up gestures into loadNews and loadMoreNews, clearing
 * silentRefresh first so the result is announced with a toast.
 */
package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.view.OnRefreshListener;

class NewsRefreshListener implements OnRefreshListener {
	final NewsListFragment newsFragment;

	NewsRefreshListener(NewsListFragment fragment) {
		this.newsFragment = fragment;
	}

	@Override
	public void onRefresh() {
		newsFragment.silentRefresh = false;
		newsFragment.loadNews();
	}

	@Override
	public void onLoadMore() {
		newsFragment.silentRefresh = false;
		newsFragment.loadMoreNews();
	}

}
