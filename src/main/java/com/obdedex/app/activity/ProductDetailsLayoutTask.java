package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ListingPrice;

/**
 * Runs after layout, when the measured height is available.
 */
class ProductDetailsLayoutTask implements Runnable {

	final ProductDetailsActivity activity;
	
	ProductDetailsLayoutTask(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Integer division, for example 500 px over 6 rows gives 83.
		activity.chartUnitHeight = activity.chartContainer.getMeasuredHeight()
				/ activity.chartRows;
		// A listing price shows the computed prices; without one the default chart loads.
		if (activity.product.getListingPrice() != null) {
			ListingPrice lp = new ListingPrice(activity.product.getSymbol(),
					activity.product.getListingPrice(),
					activity.product.getListingLots());
			activity.computeAndShowPrices(lp);
		} else
			activity.loadDefaultChart();
	}

}
