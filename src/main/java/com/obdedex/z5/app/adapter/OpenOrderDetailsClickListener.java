/*
 * Handles a tap on a holding row's details button. It finds the holding's Quote through the
 * application's product manager and opens the product details screen with it, or shows a toast
 * when the lookup returns null.
 */
package com.obdedex.z5.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdedex.app.activity.ProductDetailsActivity;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;

class OpenOrderDetailsClickListener implements View.OnClickListener {
	final OpenOrderAdapter adapter;
	final StockHolding order;

	OpenOrderDetailsClickListener(OpenOrderAdapter adapter, StockHolding order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {

		Quote product = adapter.app.getProductManager().findById(order.getProductId());
		if (product != null) {
			Intent intent = new Intent(adapter.activity,
					ProductDetailsActivity.class);
			intent.putExtra("product", product);
			adapter.activity.startActivity(intent);
		} else {

			Toast.makeText(adapter.activity, "暂无该产品详情", Toast.LENGTH_LONG).show();
		}

	}
}
