/*
 * Message hub for the product details screen; it holds the activity weakly, so messages arriving
 * after the activity is collected are dropped. Message 1 applies a live tick for the shown product
 * and 6 an order-book snapshot. 301 and 302 finish or fail a chart load, 3 and 507 end a pull
 * refresh, and 100 closes the screen. 606 replaces the product's warning history when the symbol
 * matches.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.PriceLevel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ProductDetailsHandler extends Handler {

	private WeakReference activityRef;

	public ProductDetailsHandler(ProductDetailsActivity activity) {
		this.activityRef = new WeakReference<ProductDetailsActivity>(activity);

	}

	@Override
	public void handleMessage(Message msg) {
		ProductDetailsActivity activity = (ProductDetailsActivity) activityRef
				.get();
		// A collected activity drops the message before any work, including the superclass call.
		if (activity == null) return;
		super.handleMessage(msg);
		Bundle bundle;
		switch (msg.what) {
		case 1:
			Tick tick = (Tick) msg.obj;
			// Ticks for other symbols are ignored; the work below uses a clone of the posted tick.
			if (tick.getSymbol().equals(activity.productName)) {
				Tick copy = (Tick) tick.clone();
				// 成交
				if (tick.getPrice() != 0.0 && activity.divisionShown) {
					activity.updateDivisionBar(copy);
				}
				activity.updateListing(new ListingPrice(copy.getSymbol(), copy
						.getListingPrices(), copy.getListingLots()));
				if (copy.getVolume() != 0) {
					activity.tradeRecords.add(new PriceLevel(copy.getTime(), copy
							.getPrice(), copy.getSymbol(), copy.getVolume(),
							tick.getQuoteDiscType()));
					activity.refreshTradeRecords();
				}
				// 挂牌
				if (copy.getVolume() == 0) {
					// 有日k线才能进行挂牌开高低相关的操作
					if (activity.klineBars != null
							&& activity.klineBars.size() > 0) {
						activity.updateKlineBar(copy);
					}
					// The redraw is scheduled even when no bar was changed, e.g. with an empty
					// klineBars list.
					activity.klineChart.postInvalidate();
				} else {
					if (copy.getPrice() != 0){
						activity.updateQuoteFromTick(copy);
					}
				}
			}
			break;
		case 6:
			ListingPrice snap = (ListingPrice) msg.obj;
			activity.updateListing(snap);
			break;
		case 3:
			activity.detailView.refreshComplete();
			break;
		case 100:
			activity.finish();
			break;
		case 301:
			activity.onChartLoaded();
			break;
		case 302:
			Toast.makeText(activity, "获取历史行情失败", Toast.LENGTH_LONG)
					.show();
			// Clearing loading lets TabClickListener accept tab clicks again.
			activity.loading = false;
			break;
		case 507:
			activity.refreshTradeRecords();
			activity.detailView.refreshComplete();
			break;
		case 606:
			bundle = msg.getData();
			if (bundle.getString("symbol").equals(activity.product.getName())) {
				activity.product.setHistory((ArrayList) bundle
						.getSerializable("warningInfo"));
			}
			break;
		default:
			break;
		}
	}
}
