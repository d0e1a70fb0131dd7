/*
 * Fetches today's simple quote ticks for the product over TCP and reports the outcome to
 * dataHandler: 507 once the ticks parse, 3 on failure.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;

class ProductDetailsQuoteTask implements Runnable {

	final ProductDetailsActivity activity;
	
	ProductDetailsQuoteTask(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap parameters = new HashMap();
		parameters.put("symbol", activity.product.getName());
		// dateEnd and number are sent as null, which leaves only symbol and dateStart set.
		parameters.put("dateEnd", null);
		parameters.put("dateStart", DateFormatter.currentDate());
		parameters.put("number", null);
		TcpRequestClient client = TcpRequestClient.getInstance(activity);
		MyRequest request = new MyRequest("RTReadSimpleQuote",
				parameters, activity.app.getUserName());
		// send returns the reply text itself, so run() waits on the request before it parses.
		String json = client.send(request, activity.app.getUserCode());
		// Any parse exception, including one from an unusable reply, posts 3 and leaves
		// tradeRecords as it was.
		try {
			activity.tradeRecords = JsonParser.parseQuoteTicks(json);
			activity.dataHandler.sendEmptyMessage(507);
		} catch (Exception e) {
			e.printStackTrace();
			activity.dataHandler.sendEmptyMessage(3);
		}
	}

}
