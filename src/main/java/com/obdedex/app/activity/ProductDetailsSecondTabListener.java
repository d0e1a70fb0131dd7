/*
 * Shows the included panel, hides the details panel and moves the selected highlight from the
 * first tab label to the second.
 */
package com.obdedex.app.activity;

import android.view.View;

class ProductDetailsSecondTabListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	
	ProductDetailsSecondTabListener(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.includerLayout.setVisibility(View.VISIBLE);
		activity.productDetailsLayout.setVisibility(View.GONE);
		activity.textDetail.setSelected(false);
		activity.textGear.setSelected(true);

	}

}
