/*
 * Fetches the order book for the shown product with an RTReadBook request. The first row is parsed
 * into a ListingPrice named after the product, both the product and favorite managers are updated,
 * and the result is posted to the data handler as message 6 to refresh the listing.
 */
package com.obdedex.app.activity;

import android.os.Message;

import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadBookRunnable implements Runnable {

	final ProductDetailsActivity activity;

	LoadBookRunnable(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HashMap params = new HashMap<>();
		params.put("productId", activity.product.getProductId());
		MyRequest request = new MyRequest("RTReadBook", params,
				activity.app.getUserName());
		// Signed with the user code, whereas the sale screen's requests use the password.
		String book = TcpRequestClient.getInstance(activity).send(request,activity.app.getUserCode());
		try {
			JSONObject json = new JSONObject(book);
			JSONArray rows = json.getJSONArray("rows");
			// Only the first row is read; an empty rows array throws and nothing is posted.
			ListingPrice lps = JsonParser.parseQuote(rows
					.getJSONObject(0));
			lps.setSymbol(activity.product.getName());
			activity.app.getProductManager().updateListingPrice(lps);
			activity.app.favoriteManager.updateListingPrice(lps);
			Message msg = activity.dataHandler.obtainMessage();
			msg.what = 6;
			msg.obj = lps;
			activity.dataHandler.sendMessage(msg);
		} catch (Exception e) {
			// Any failure is only logged, so the screen keeps its previous listing.
			e.printStackTrace();
		}
	}
}
