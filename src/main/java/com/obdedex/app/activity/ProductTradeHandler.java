/*
 * Dispatches trading-screen messages to the product activity on the UI thread, and ignores them
 * once the weakly held activity is gone. Message 1 turns a tick for the displayed product into an
 * order-book update, and 6 applies an order book that is already built. Messages 4 and 101 reload
 * open orders through two different activity calls, and 11 swaps in a new product quote and
 * refreshes the screen from it.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;

import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.Quote;

import java.lang.ref.WeakReference;

class ProductTradeHandler extends Handler {
	private WeakReference activityRef;

    public ProductTradeHandler(ProductTradeActivity activity) {
    	activityRef = new WeakReference<ProductTradeActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
       	ProductTradeActivity activity = (ProductTradeActivity) activityRef.get();
    	if (activity == null) return;
    	switch (msg.what) {
			case 1:
				Tick tick = (Tick) msg.obj;
				if (tick.getSymbol().equals(activity.product.getName())) {
					Tick copy = (Tick) tick.clone();
					ListingPrice lp = new ListingPrice(
							copy.getSymbol(),
							copy.getListingPrices(), copy.getListingLots());
					activity.updateOrderBook(lp);
				}
				break;
			case 4:
    			activity.loadOpenOrders();
    			break;
			case 6:
				activity.updateOrderBook((ListingPrice) msg.obj);
				break;
			case 11:
				activity.product = (Quote)msg.obj;
    			activity.updatePriceDisplay();
    			activity.loadOpenOrders();
    			// When the new quote already carries a price series, the order book is built from
    			// it directly; otherwise loading starts through startLoadBook.
    			if (activity.product.getPriceSeries() != null) {
    				activity.updateOrderBook(
    						new ListingPrice(activity.product.getName(),
    								activity.product.getPriceSeries(),
    								activity.product.getVolumeLevels()));
    			} else {
    				activity.startLoadBook();
    			}
    	    	break;
			case 101: 
    			activity.refreshOpenOrders();
    			break;
		}
    }

}
