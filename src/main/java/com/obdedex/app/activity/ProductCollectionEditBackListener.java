/*
 * Closes the collection edit screen on back and plays the left-enter, right-leave transition after
 * finish().
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class ProductCollectionEditBackListener implements View.OnClickListener {

	final ProductCollectionEditActivity activity;
	
	ProductCollectionEditBackListener(ProductCollectionEditActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter,
				R.anim.right_leave);
	}

}
