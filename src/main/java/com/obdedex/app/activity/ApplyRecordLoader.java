/*
 * Fetches the user's hosting applications off the main thread and reports only through
 * HostedManagerActivity's dataObserver handler.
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
 * Loads the hosting applications; posts 402 on success, 102 with the server message on error, 3 on
 * failure.
 */
class ApplyRecordLoader implements Runnable {

	final HostedManagerActivity activity;

	ApplyRecordLoader(HostedManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, Object> params = new HashMap<String, Object>();
		MyRequest request = new MyRequest("RTReadProductHostedApplication", params, activity.app.userInfo.getUsername());

		String result = TcpRequestClient.getInstance(activity).send(request,
				activity.app.userInfo.getPassword());
		try {
			// A nonzero code takes the error branch; any exception, such as a reply that is not
			// JSON or lacks a code or message, falls to the catch and posts 3.
			if (result == null || new JSONObject(result).getInt("code") != 0) {
				Message msg = activity.dataObserver.obtainMessage();
				msg.what = 102;
				msg.obj = new JSONObject(result).getString("message");
				activity.dataObserver.sendMessage(msg);
			} else {
				// The list is stored before 402 is sent, so the handler finds it when it runs
				// splitApplies.
				activity.allApplies = JsonParser.parseHostedApplications(result);
				activity.dataObserver.sendEmptyMessage(402);
			}
		} catch (Exception e) {
			activity.dataObserver.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
