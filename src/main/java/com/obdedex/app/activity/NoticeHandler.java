/*
 * Updates the notice list on the handler's thread when a load ends, and ends the pull-refresh
 * spinner for both success and failure.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class NoticeHandler extends Handler {
	
	private WeakReference activityRef;

	public NoticeHandler(NoticeActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		NoticeActivity activity = (NoticeActivity) activityRef.get();
		switch (msg.what) {
		case 2:
			activity.noticeList.refreshComplete();
			activity.showNotices();

			// A false firstLoad, which NoticeRefreshCallback sets before a pull, shows the success
			// toast, and setting it true keeps later successes silent until the next pull.
			if (!activity.firstLoad) {
				Toast.makeText(activity, "刷新通知列表成功", Toast.LENGTH_LONG)
						.show();
			}
			activity.firstLoad = true;
			break;

		case 3:
			activity.noticeList.refreshComplete();
			Toast.makeText(activity, "刷新通知列表失败", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

}
