/*
 * Closes the product details screen on back and plays the left-enter, right-leave transition after
 * finish().
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class ProductDetailsBackListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	
	ProductDetailsBackListener(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}

}
