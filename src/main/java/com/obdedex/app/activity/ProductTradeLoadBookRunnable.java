/*
 * Fetches the current product's order book through the TCP client with an RTReadBook request. It
 * parses the first row of the reply into a ListingPrice labelled with the product name. The result
 * is stored in both the product manager and the favorite manager, then posted to the trade
 * screen's handler as message 6.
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

class ProductTradeLoadBookRunnable implements Runnable {

    final ProductTradeActivity activity;

    ProductTradeLoadBookRunnable(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("productId", activity.product.getProductId());
        MyRequest myRequest = new MyRequest("RTReadBook", requestData, activity.app.userInfo.getUsername());
        TcpRequestClient requestClient = TcpRequestClient.getInstance(activity);
        String result = requestClient.send(myRequest, activity.app.userInfo.getPassword());
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray bookArray = jsonObject.getJSONArray("rows");
            // Only the first row is read; an empty rows array throws and ends in the catch.
            ListingPrice listingPrice = JsonParser.parseQuote(bookArray.getJSONObject(0));
            // The symbol is set from the local product name, not taken from the reply.
            listingPrice.setSymbol(activity.product.getName());
            // Both managers are updated before the message is posted, so the handler and the lists
            // see the same prices.
            activity.app.getProductManager().updateListingPrice(listingPrice);
            activity.app.favoriteManager.updateListingPrice(listingPrice);
            Message message = activity.handler.obtainMessage();
            message.what = 6;
            message.obj = listingPrice;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            // Any failure, such as bad JSON or missing rows, is only logged: no message is sent
            // and the book shown stays as it was.
            e.printStackTrace();
        }
    }
}
