package com.obdedex.app.activity;

import android.view.View;

/**
 * Shows the detail panel and marks the detail tab as selected.
 */
class ProductDetailsSecondTabListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	
	ProductDetailsSecondTabListener(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.detailPanel.setVisibility(View.VISIBLE);
		activity.chartPanel.setVisibility(View.GONE);
		activity.chartTab.setSelected(false);
		activity.detailTab.setSelected(true);

	}

}
