/*
 * Opens the warning settings screen for the current product and passes the product as the product
 * extra.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;

class ProductDetailsWarningListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	
	ProductDetailsWarningListener(ProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WarinigInfoSettingActivity.class);
		intent.putExtra("product", activity.product);
		// Request code 101 lets the activity's result callback recognise the result from this
		// screen.
		activity.startActivityForResult(intent, 101);
	}

}
