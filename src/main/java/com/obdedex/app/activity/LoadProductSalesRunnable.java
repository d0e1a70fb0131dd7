/*
 * Loads product sales with an RTReadProductSale request and reports through the sale screen's
 * handler. It sends 401 after storing the parsed list in purchaseProducts, 102 with the server
 * message when the code is non-zero, and 3 on any exception.
 */
package com.obdedex.app.activity;

import android.os.Message;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoadProductSalesRunnable implements Runnable {

	final ProductSaleActivity activity;

	LoadProductSalesRunnable(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("productSaleId", null);
		params.put("offset", null);
		// Only sales with status types 3 and 2 are requested; the other filter and paging keys are
		// sent as null.
		params.put("productSaleStatusTypes", "3,2");
		params.put("numberOfRows", null);
		params.put("orderBy", null);
		params.put("isDesc", null);
		MyRequest request = new MyRequest(
				"RTReadProductSale", params, activity.app.userInfo
						.getUsername());

		String productSales = TcpRequestClient.getInstance(activity).send(
				request, activity.app.userInfo.getPassword());
		try {
			// A null response is parsed for its message too, which throws and falls to the catch.
			if (productSales == null
					|| new JSONObject(productSales).getInt("code") != 0) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 102;
				msg.obj = new JSONObject(productSales).getString("message");
				activity.handler.sendMessage(msg);
			} else {
				activity.purchaseProducts = JsonParser
						.parseProductSales(productSales);
				activity.handler
						.sendEmptyMessage(401);
			}
		} catch (Exception e) {
			// Message 3 makes the handler end the current tab's pull refresh and toast "refresh
			// failed".
			activity.handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
