/*
 * Maps the tapped row to an order and lets the activity show the prompt; row 1, the first under
 * the header, gives orders.get(0).
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击挂单弹出撤单提示框；列表有下拉头，所以行号减一
 */
class CancellationOrderItemClickListener implements AdapterView.OnItemClickListener {

	final CancellationOrderActivity activity;

	CancellationOrderItemClickListener(CancellationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showCancelConfirm(activity.orders.get(position - 1));
	}
}
