package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.TradeRecord;

/**
 * On confirm, the cancel request runs using the app's current activity as context. The order is
 * identified by its sort key.
 */
class CancellationOrderConfirmListener implements DialogInterface.OnClickListener {
	
	final CancellationOrderActivity activity;
	final TradeRecord order;
	
	CancellationOrderConfirmListener(CancellationOrderActivity co, TradeRecord or) {
		activity = co;
		order = or;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		new CancellationOrderTask(activity, activity.app.getCurrentActivity(), order.getSortKey()).execute(new Void[0]);
		arg0.dismiss();
	}
}
