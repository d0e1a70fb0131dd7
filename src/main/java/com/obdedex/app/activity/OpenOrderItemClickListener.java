/*
 * Toggles the trade panel of the tapped order row, passing the list view and the raw position to
 * the adapter with no header adjustment here.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

class OpenOrderItemClickListener implements AdapterView.OnItemClickListener {

	final OpenOrderActivity activity;
	
	OpenOrderItemClickListener(OpenOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		activity.orderAdapter.toggleTradePanel(activity.orderList, position);
	}

}
