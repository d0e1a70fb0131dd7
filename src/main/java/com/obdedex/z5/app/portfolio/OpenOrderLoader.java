/*
 * Runs one open-order request off the calling thread: it sends an "RTReadOpenOrder" request with
 * orderId, offset and numberOfRows plus the user's credentials through TcpRequestClient. A reply
 * with code 0 is handed to callback.onMessage as the raw JSON string. A null reply, any other code
 * or any exception calls callback.onDone instead.
 */
package com.obdedex.z5.app.portfolio;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;

import org.json.JSONObject;

class OpenOrderLoader extends Thread {

	final HoldingManager manager;
	final Integer orderId;
	final Integer offset;
	final Integer rowCount;
	final ResultCallback callback;

	OpenOrderLoader(HoldingManager manager, Integer orderId, Integer offset, Integer rowCount, ResultCallback callback) {
		this.manager = manager;
		this.orderId = orderId;
		this.offset = offset;
		this.rowCount = rowCount;
		this.callback = callback;
	}

	@Override
	public void run() {

		HashMap params = new HashMap();
		params.put("orderId", orderId);
		params.put("offset", offset);
		params.put("numberOfRows", rowCount);
		String response = TcpRequestClient.getInstance(manager.application.getCurrentActivity())
				.send(new MyRequest("RTReadOpenOrder", params, manager.application.userInfo.getUsername()),
						manager.application.userInfo.getPassword());
		try {
			// Both callbacks run on this worker thread.
			if (response == null || new JSONObject(response).getInt("code") != 0) {
				callback.onDone();
			} else {
				callback.onMessage(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onDone();
		}
	}
}
