/*
 * Requests delivery orders using the request type from Constants and stores the parsed records on
 * the activity, sorted by quantity with the largest first. It then tells the listener handler: 504
 * on success, or 3 with the server message or a fallback text otherwise.
 */
package com.obdedex.app.activity;

import android.os.Message;

import com.obdedex.z5.app.base.Constants;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DeliveryOrderLoader implements Runnable {

	final DeliveryActivity activity;

	DeliveryOrderLoader(DeliveryActivity da) {
		activity = da;
	}

	@Override
	public void run() {
		Map params = new HashMap();
		// All four filter and paging keys are sent with null values.
		params.put("deliveryOrderId", null);
		params.put("deliveryStatusType", null);
		params.put("offset", null);
		params.put("numberOfRows", null);
		MyRequest request = new MyRequest(Constants.deliveryOrderType, params, activity.app.userInfo.getUsername());
		String str = TcpRequestClient.getInstance(activity).send(request, activity.app.userInfo.getPassword());
		try {
			// Code 0 is the only success. Any other code sends the server's message, and a null
			// reply or a parse error lands in the catch.
			if (str != null && (new JSONObject(str)).getInt("code") == 0) {
				activity.deliveryOrders = JsonParser.parseDeliveryRecords(str);
				Collections.sort(activity.deliveryOrders,
						new DeliveryOrderComparator(activity));
				activity.listener.sendEmptyMessage(504);
			} else {
				Message msg = activity.listener.obtainMessage();
				msg.what = 3;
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
