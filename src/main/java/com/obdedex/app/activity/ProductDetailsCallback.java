/*
 * Receives chart bar data for the product details screen. In division mode the parsed bars go to
 * divisionBars, otherwise to klineBars. A non-null list stops that chart's loading state and sends
 * 301. A null list or any exception sends 302, which the handler shows as a failed history load.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.parse.JsonParser;

class ProductDetailsCallback implements ResultCallback {

	final ProductDetailsActivity activity;

	ProductDetailsCallback(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		// Completion also sends 302, so the handler toasts the failure and clears the loading
		// flag.
		activity.dataHandler.sendEmptyMessage(302);
	}

	@Override
	public void onMessage(String message) {
		try {
			if (activity.divisionMode) {
				activity.divisionBars = JsonParser.parseChartBars(message);
			} else {
				activity.klineBars = JsonParser.parseChartBars(message);
				// A page shorter than klineSamples means the server has no older day bars, so paging
				// stops.
				if (activity.klineBars.size() < activity.klineSamples) {
					activity.refreshEnabled = false;
				}
			}
			// Exactly one message is sent per call, since each pair of branches depends on
			// divisionMode.
			if (!activity.divisionMode && activity.klineBars == null) {
				activity.dataHandler.sendEmptyMessage(302);
			} else if (!activity.divisionMode && activity.klineBars != null) {
				activity.klineChart.setLoading(false);
				activity.dataHandler.sendEmptyMessage(301);
			}
			if (activity.divisionMode && activity.divisionBars != null) {
				activity.divisionChart.setLoading(false);
				activity.dataHandler.sendEmptyMessage(301);
			} else if (activity.divisionMode && activity.divisionBars == null) {
				activity.dataHandler.sendEmptyMessage(302);
			}
		} catch (Exception e) {
			activity.dataHandler.sendEmptyMessage(302);
			e.printStackTrace();
		}
	}
}
