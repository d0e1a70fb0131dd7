/*
 * Loads an earlier page of chart bars into the product details chart and merges it ahead of the
 * bars already held, then clears the loading flags.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.List;

class ProductDetailsDataCallback implements ResultCallback {

	final ProductDetailsActivity activity;
	
	ProductDetailsDataCallback(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDone() {
		activity.dataHandler.sendEmptyMessage(302);
	}

	@Override
	public void onMessage(String response) {
		try {
			List list = JsonParser.parseChartBars(response);
			// A page shorter than indicatorSamples means no further pages remain.
			if (list.size() < activity.indicatorSamples)
				activity.refreshEnabled = false;

			// Marks the last bar of the new page before the pages are joined, so a 60-bar page
			// sets index 59.
			activity.klineChart.setUpLastBarIndex(list.size() - 1);
			// The new bars come first, followed by the existing ones, so the older history sits at
			// the start of klineBars.
			list.addAll(activity.klineBars);
			activity.klineBars = list;

			activity.klineChart.setLoadingMore(false);
			activity.klineChart.postInvalidate();
			activity.loading = false;
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure posts 302, the same code that onDone posts.
			activity.dataHandler.sendEmptyMessage(302);
		}
	}

}
