/*
 * Receives messages for the main screen on the handler's looper and acts on logout or refresh
 * failure codes.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {
	
	/**
	 * Held weakly so that queued messages do not keep a closed activity alive.
	 */
	private WeakReference activityRef;

	public MainHandler(MainActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity activity = (MainActivity) activityRef.get();
		// Messages that arrive after the activity has been collected are dropped.
		if (activity == null) return;
		switch (msg.what) {
		// Code 100 (logged out) exits the app; code 3 reports a network failure.
		case 100:
			activity.app.exitApp();
			break;

		case 3:
			Toast.makeText(activity, "由于网络原因,刷新个人信息失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
