/*
 * Leaves the welcome screen on any message: it opens MainActivity in browsing mode and
 * LoginActivity otherwise, then finishes the welcome activity.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WelcomeHandler extends Handler {
	
	private WeakReference activityRef;
	
	public WelcomeHandler(WelcomeActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		WelcomeActivity activity = (WelcomeActivity) activityRef.get();
		if (activity == null) return;
		Intent intent = new  Intent();
		intent.setClass(activity, activity.app.isBrowsingMode  ? MainActivity.class : LoginActivity.class);
		// Only message code 1 with a non-null obj adds the object's text as the updateInfo extra.
		if (msg.what == 1 && msg.obj != null) {
			intent.putExtra("updateInfo", msg.obj.toString());
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
