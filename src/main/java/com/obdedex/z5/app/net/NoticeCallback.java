/*
 * Receives the notice list fetched after an EFFECTIVE_NOTICE push and passes it to the notice
 * manager to parse. It then sends code 2 to NoticeActivity; completion needs no action.
 */
package com.obdedex.z5.app.net;

import com.obdedex.app.activity.NoticeActivity;
import com.obdedex.z5.app.model.ResultCallback;

class NoticeCallback implements ResultCallback {

	final PushListener owner;

	NoticeCallback(PushListener pushlistener) {
		owner = pushlistener;
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onMessage(String message) {
		owner.app.noticeManager.parseNotices(message);
		owner.app.getMessageDispatcher().sendEmptyMessage2(NoticeActivity.class, 2);
	}
}
