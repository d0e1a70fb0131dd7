/*
 * Handles a tap on a holding row's buy button. It looks up the holding's Quote by product id
 * through the application's product manager and opens the trade screen with whichMode 1 and
 * product selection turned off. If the lookup returns null, it shows a toast instead.
 */
package com.obdedex.z5.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;

class OpenOrderBuyClickListener implements View.OnClickListener {
	final OpenOrderAdapter adapter;
	final StockHolding order;

	OpenOrderBuyClickListener(OpenOrderAdapter adapter, StockHolding order) {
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
			intent.putExtra("whichMode", 1);
			intent.putExtra("canSelectProduct", false);
			adapter.activity.startActivity(intent);
		} else {
			Toast.makeText(adapter.activity, "暂无该产品详情", Toast.LENGTH_LONG).show();
		}

	}
}
