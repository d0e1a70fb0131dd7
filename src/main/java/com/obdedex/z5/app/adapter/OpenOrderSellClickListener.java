/*
 * Handles a holding row's sell button the same way the buy listener does, but opens the trade
 * screen with whichMode 2. Product selection is turned off, and a null lookup shows a toast and
 * opens nothing.
 */
package com.obdedex.z5.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;

class OpenOrderSellClickListener implements View.OnClickListener {
	final OpenOrderAdapter adapter;
	final StockHolding order;

	OpenOrderSellClickListener(OpenOrderAdapter adapter, StockHolding order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {

		Quote product = adapter.app.getProductManager().findById(order.getProductId());
		if (product != null) {
			Intent intent = new Intent();
			intent.setClass(adapter.activity, ProductTradeActivity.class);
			intent.putExtra("product", product);
			intent.putExtra("whichMode", 2);
			intent.putExtra("canSelectProduct", false);
			adapter.activity.startActivity(intent);
		} else {

			Toast.makeText(adapter.activity, "暂无该产品详情", Toast.LENGTH_LONG).show();
		}

	}
}
