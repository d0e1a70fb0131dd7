package com.obdedex.z5.app.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runs on the thread that created it and holds the fragment weakly so queued messages don't keep
 * it alive; messages that arrive once that fragment is gone are dropped.
 */
class NewsHandler extends Handler {
	
	public static final int REFRESH_NEWS_SUCCESS = 2;
	public static final int REFRESH_NEWS_FAILED = 3;
	
	private WeakReference fragmentRef;
	
	public NewsHandler(NewsListFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}
	
	@Override
	public void handleMessage(Message msg) {
		NewsListFragment newsFragment = (NewsListFragment)fragmentRef.get();
		if (newsFragment == null) return;
		switch (msg.what) {
		case 703:
			newsFragment.loadNews();
			break;
		case REFRESH_NEWS_FAILED:
			//从通信线程的调用，将数据传至主线程处理
			newsFragment.onRefreshFailed();
			// Reset after handling, so the toast check in onRefreshSuccess sees the user-started
			// flag first.
			newsFragment.silentRefresh = true;
			break;
		case REFRESH_NEWS_SUCCESS:
			newsFragment.onRefreshSuccess();
			newsFragment.silentRefresh = true;
			break;
		case 4:
			//从通信线程的调用，将数据传至主线程处理
			newsFragment.refreshList();
			break;
		case 702:
			// Appends the items to news and redraws the list.
			List news = (List) msg.obj;
			newsFragment.news.addAll(news);
			newsFragment.refreshList();
			break;
		}
	}
}
