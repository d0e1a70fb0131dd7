/*
 * Sizes the order book rows from the ask layout's measured height, then fills the book from the
 * product's data or from a fresh load.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ListingPrice;

class ProductDetailsLayoutTask implements Runnable {

	final ProductDetailsActivity activity;
	
	ProductDetailsLayoutTask(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Row height is the measured height split over bookNum rows, so 300 pixels over 5 rows
		// gives 60.
		activity.itemHeight = activity.matchingAskLayout.getMeasuredHeight()
				/ activity.bookNum;
		// Uses the price series already on the product when it is present, and otherwise starts
		// loading the book.
		if (activity.product.getPriceSeries() != null) {
			ListingPrice lp = new ListingPrice(activity.product.getName(),
					activity.product.getPriceSeries(),
					activity.product.getVolumeLevels());
			activity.updateListing(lp);
		} else
			activity.startLoadBook();
	}

}
