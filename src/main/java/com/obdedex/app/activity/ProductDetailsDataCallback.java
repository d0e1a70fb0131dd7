package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.List;

/**
 * Prepends a page of older chart bars to the existing items.
 */
class ProductDetailsDataCallback implements ResultCallback {

	final ProductDetailsActivity activity;
	
	ProductDetailsDataCallback(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.handler.sendEmptyMessage(302);
	}

	@Override
	public void onMessage(String response) {
		try {
			List list = JsonParser.parseChartBars(response);
			// A page shorter than pageSize means no further pages remain.
			if (list.size() < activity.pageSize)
				activity.hasMore = false;

			// The new bars come first, so the last new index marks where the old data starts; 30
			// bars gives index 29.
			activity.chartView.setUpLastBarIndex(list.size() - 1);
			list.addAll(activity.items);
			activity.items = list;

			activity.chartView.setLoadingMore(false);
			activity.chartView.postInvalidate();
			activity.loading = false;
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure is reported with the same 302 message as onDone.
			activity.handler.sendEmptyMessage(302);
		}
	}

}
