/*
 * Handles the open-order reload started after a PURCHASE_SUCCESSED push. It replaces the holding
 * manager's positions with the parsed result, sorts them and tells three screens to refresh.
 */
package com.obdedex.z5.app.net;

import com.obdedex.app.activity.DeliveryActivity;
import com.obdedex.app.activity.OpenOrderActivity;
import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.Collections;

import org.json.JSONException;

class PurchaseCallback implements ResultCallback {

	final PushListener owner;

	PurchaseCallback(PushListener pushlistener) {
		owner = pushlistener;
	}

	@Override
	public void onDone() {
	}

	@Override
	public void onMessage(String result) {
		try {
			owner.app.holdingManager.setPositions(JsonParser.parsePositions(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A StockHolding instance serves as the comparator.
		Collections.sort(owner.app.holdingManager.getPositions(), new StockHolding());
		owner.app.getMessageDispatcher().sendEmptyMessage2(ProductTradeActivity.class, 4);
		owner.app.getMessageDispatcher().sendEmptyMessage2(OpenOrderActivity.class, 4);
		owner.app.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 501);
	}
}
