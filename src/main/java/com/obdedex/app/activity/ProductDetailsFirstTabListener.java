package com.obdedex.app.activity;

import android.view.View;

/**
 * Shows the chart panel and marks the chart tab as selected.
 */
class ProductDetailsFirstTabListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	
	ProductDetailsFirstTabListener(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.detailPanel.setVisibility(View.GONE);
		activity.chartPanel.setVisibility(View.VISIBLE);
		activity.chartTab.setSelected(true);
		activity.detailTab.setSelected(false);
	}

}
