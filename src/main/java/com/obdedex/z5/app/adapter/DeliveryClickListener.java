/*
 * Handles a row's delete button: it keeps the application given at construction and, on click,
 * asks the adapter's activity to show its cancel-application dialog for it.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;

import com.obdedex.z5.app.model.DeliveryApplication;

class DeliveryClickListener implements View.OnClickListener {
	final DeliveryApplicationAdapter adapter;
	final DeliveryApplication order;
	DeliveryClickListener(DeliveryApplicationAdapter adapter,DeliveryApplication order) {
		this.adapter = adapter;
		this.order = order;
	}
	@Override
	public void onClick(View v) {
		adapter.activity.showCancelApplicationDialog(order,adapter.activity);
	}
}
