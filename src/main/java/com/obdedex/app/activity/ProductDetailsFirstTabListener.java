/*
 * Shows the details panel, hides the included panel and moves the selected highlight from the
 * second tab label to the first.
 */
package com.obdedex.app.activity;

import android.view.View;

class ProductDetailsFirstTabListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	
	ProductDetailsFirstTabListener(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.includerLayout.setVisibility(View.GONE);
		activity.productDetailsLayout.setVisibility(View.VISIBLE);
		activity.textDetail.setSelected(true);
		activity.textGear.setSelected(false);
	}

}
