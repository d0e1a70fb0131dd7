/*
 * Turns push messages into UI effects. A what of 0 forces a logout using obj as text, and a what
 * of 1 does nothing. Any other value shows obj as a long toast in the current activity.
 */
package com.obdedex.z5.app.net;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdedex.z5.app.base.MyApplication;

class MessageHandler extends Handler {
	private MyApplication app;

	public MessageHandler(MyApplication app) {
		this.app = app;
	}

	private void showToast(String message) {
		Toast.makeText(app.getCurrentActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			app.forceLogout((String) msg.obj);
			break;
		default:
			break;
		}
		if (msg.what != 0 && msg.what != 1)
			showToast((String) msg.obj);
	}
}
