/*
 * Supplies the division chart with the activity's current divisionBars list, read again on each
 * call.
 */
package com.obdedex.app.activity;

import com.obdedex.app.chart.BarSource;

import java.util.List;

class ProductDetailsDataSource implements BarSource {

	final ProductDetailsActivity activity;

	ProductDetailsDataSource(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public List getBars() {
		return activity.divisionBars;
	}
}
