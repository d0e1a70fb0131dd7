/*
 * Bridges the notice request to NoticeHandler: a response is parsed into the notice manager and
 * posts code 2, while onDone posts code 3, which the handler reports as a failed refresh.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;

class NoticeDataCallback implements ResultCallback {

	final NoticeActivity activity;

	NoticeDataCallback(NoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.noticeReceiver.sendEmptyMessage(3);
	}

	@Override
	public void onMessage(String response) {
		activity.app.noticeManager.parseNotices(response);
		activity.noticeReceiver.sendEmptyMessage(2);
	}

}
