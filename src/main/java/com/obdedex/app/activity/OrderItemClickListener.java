/*
 * Handles taps on the trade screen's open-orders list. It looks up the tapped holding's product,
 * makes that product and the holding the screen's current selection, refreshes the price display
 * and then shows the order book. The book comes either from the cached price series, sent as
 * handler message 6, or from a fresh load. If the product lookup fails, the selection stays
 * unchanged and an error toast is shown.
 */
package com.obdedex.app.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final ProductTradeActivity activity;

    OrderItemClickListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Quote quote = activity.app.getProductManager().findById(((StockHolding) activity.openOrders.get(position)).getProductId());
        if (quote != null) {
            activity.product = quote;
            // product and holding are set together: sell orders send this holding's create time as
            // the order id, and the price input is checked against this product's limits.
            activity.holding = (StockHolding) activity.openOrders.get(position);
            activity.updatePriceDisplay();
            if (activity.product.getPriceSeries() != null) {
                ListingPrice listingPrice = new ListingPrice(activity.product.getName(), activity.product.getPriceSeries(), activity.product.getVolumeLevels());

                // Message 6 carries a ListingPrice, the same message the book loader posts after a
                // fetch.
                Message message = activity.handler.obtainMessage();
                message.what = 6;
                message.obj = listingPrice;
                activity.handler.sendMessage(message);
            } else {
                activity.startLoadBook();
            }
        } else {
            Toast.makeText(activity, "\u4ea7\u54c1\u6709\u8bef,\u8bf7\u91cd\u65b0\u9009\u62e9\u4ea4\u6613\u4ea7\u54c1", Toast.LENGTH_LONG).show();
        }
    }
}
