/*
 * Fetches the user's delivery applications with an RTReadDeliveryApplication request and stores
 * them on the activity, sorted by id with the largest first. It then tells the activity's listener
 * handler: 503 on success, or 3 with a message text on failure.
 */
package com.obdedex.app.activity;

import android.os.Message;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DeliveryListLoader implements Runnable {

	final DeliveryActivity activity;

	DeliveryListLoader(DeliveryActivity da) {
		activity = da;
	}

	@Override
	public void run() {
		Map params = new HashMap();
		// Every filter and paging key is present but set to null.
		params.put("orderBy", null);
		params.put("deliveryApplicationStatusType", null);
		params.put("numberOfRows", null);
		params.put("offset", null);
		params.put("deliveryApplicationId", null);
		params.put("isDesc", null);
		MyRequest request = new MyRequest("RTReadDeliveryApplication", params, activity.app.userInfo.getUsername());
		String str = TcpRequestClient.getInstance(activity).send(request, activity.app.userInfo.getPassword());
		try {
			if (str != null && (new JSONObject(str)).getInt("code") == 0) {
				// The parsed list is sorted in place on the activity's field before 503 is sent,
				// so the handler sees it already sorted.
				activity.deliveryApplications = JsonParser.parseDeliveryApplications(str);
				Collections.sort(activity.deliveryApplications,
						new DeliveryApplicationIdComparator(activity));
				activity.listener.sendEmptyMessage(503);
			} else {
				Message msg = activity.listener.obtainMessage();
				msg.what = 3;
				// A null reply throws while being parsed here, which moves the flow to the catch
				// and its fixed network-failure text.
				msg.obj = (new JSONObject(str)).getString("message");
				activity.listener.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = activity.listener.obtainMessage();
			msg.what = 3;
			msg.obj = "网络请求失败";
			activity.listener.sendMessage(msg);
		}
	}
}
