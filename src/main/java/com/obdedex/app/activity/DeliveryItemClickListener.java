/*
 * Opens DeliveryApplicationActivity for the tapped open order and passes the order as a
 * Serializable extra under the key order.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class DeliveryItemClickListener implements AdapterView.OnItemClickListener {

	final DeliveryActivity activity;
	
	DeliveryItemClickListener(DeliveryActivity da) {
		activity = da;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, DeliveryApplicationActivity.class);
		// The position is offset by one, so row 1 maps to openOrders index 0.
		intent.putExtra("order", (Serializable) activity.openOrders.get(position - 1));
		activity.startActivity(intent);
	}
}
