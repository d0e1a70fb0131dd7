/*
 * Loads the user's purchase records with an RTReadProductPurchase request and reports through the
 * sale screen's handler. It sends 402 after storing the parsed records in purchaseRecords, 102
 * with the server message when the code is non-zero, and 3 when anything throws.
 */
package com.obdedex.app.activity;

import android.os.Message;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoadProductPurchasesRunnable implements Runnable {

	final ProductSaleActivity activity;

	LoadProductPurchasesRunnable(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String,Object> params = new HashMap<String, Object>();
		// Every filter and paging key is present in the request but set to null.
		params.put("productPurchaseId", null);
		params.put("productPurchaseStatusTypes", null);
		params.put("offset", null);
		params.put("numberOfRows", null);
		params.put("orderBy", null);
		params.put("isDesc", null);
		MyRequest request = new MyRequest(
				"RTReadProductPurchase", params, activity.app.userInfo
						.getUsername());

		String modelResult = TcpRequestClient.getInstance(activity).send(
				request, activity.app.userInfo.getPassword());
		try {
			// A null response is also parsed for its message, which throws and ends in the catch
			// as message 3.
			if (modelResult == null
					|| new JSONObject(modelResult).getInt("code") != 0) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 102;
				msg.obj = new JSONObject(modelResult).getString("message");
				activity.handler.sendMessage(msg);
			} else {
				// The list is stored before 402 is sent, so the handler binds the new records.
				activity.purchaseRecords = JsonParser
						.parsePurchases(modelResult);
				activity.handler
						.sendEmptyMessage(402);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
