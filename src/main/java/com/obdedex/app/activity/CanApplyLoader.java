/*
 * Fetches the products open for hosting off the main thread and reports only through
 * HostedManagerActivity's dataObserver handler, in the same way as ApplyRecordLoader but with
 * another request name.
 */
package com.obdedex.app.activity;

import android.os.Message;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the hosted products; posts 401 on success, 102 with the server message on error, 3 on
 * failure.
 */
class CanApplyLoader implements Runnable {

	final HostedManagerActivity activity;

	CanApplyLoader(HostedManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, Object> params = new HashMap<String, Object>();
		MyRequest request = new MyRequest("RTReadProductHosted", params, activity.app.userInfo.getUsername());

		String result = TcpRequestClient.getInstance(activity).send(request,
				activity.app.userInfo.getPassword());
		try {
			// A nonzero code takes the error branch; anything that throws, such as a reply that is
			// not JSON or lacks a code or message, posts 3 instead.
			if (result == null || new JSONObject(result).getInt("code") != 0) {
				Message msg = activity.dataObserver.obtainMessage();
				msg.what = 102;
				msg.obj = new JSONObject(result).getString("message");
				activity.dataObserver.sendMessage(msg);
			} else {
				// Stored before 401 is sent, so showCanApplyList finds the new list.
				activity.canApplyList = JsonParser.parseHostedProducts(result);
				activity.dataObserver.sendEmptyMessage(401);
			}
		} catch (Exception e) {
			activity.dataObserver.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
