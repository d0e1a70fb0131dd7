/*
 * Turns the loaders' and cancel task's result codes into screen updates on HostedManagerActivity;
 * after any of 3, 102, 401 or 402, loading is false, ready for the next pull refresh.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Codes: 401 hosted products loaded, 402 applications loaded, 403 reload the applications, 102 the
 * server's error message, 3 a failed load.
 */
class HostedDataObserver extends Handler {

	/**
	 * Weak, so a queued message does not keep a closed activity alive.
	 */
	WeakReference activityRef;

	public HostedDataObserver(HostedManagerActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		HostedManagerActivity activity = (HostedManagerActivity) activityRef.get();
		switch (msg.what) {
		case 3:
			// Only the list of the tab shown now is told the refresh ended.
			activity.listViews[activity.tabIndex].refreshComplete();
			activity.loading = false;
			Toast.makeText(activity, "刷新失败", Toast.LENGTH_SHORT).show();
			break;
		case 102:
			activity.listViews[activity.tabIndex].refreshComplete();
			activity.loading = false;
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 401:
			// The success toast and refresh end apply only to a pull refresh.
			if (activity.loading) {
				Toast.makeText(activity, "刷新列表成功", Toast.LENGTH_SHORT).show();
				activity.listViews[activity.tabIndex].refreshComplete();
				activity.loading = false;
			}
			// showCanApplyList reads canApplyList, which CanApplyLoader set just before posting
			// 401.
			activity.showCanApplyList();
			break;
		case 402:
			if (activity.loading) {
				Toast.makeText(activity, "刷新列表成功", Toast.LENGTH_SHORT).show();
				activity.listViews[activity.tabIndex].refreshComplete();
				activity.loading = false;
			}
			// splitApplies works from allApplies, which ApplyRecordLoader set before posting 402.
			activity.splitApplies();
			break;
		case 403:
			activity.loadApplyRecords();
			break;
		default:
			break;
		}
	}
}
