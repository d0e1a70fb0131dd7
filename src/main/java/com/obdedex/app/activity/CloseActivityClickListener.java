/*
 * Click handler that closes the sale screen with a left-enter, right-leave animation; the
 * transition override comes right after finish so it applies to this exit.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.match.xiyou.R;

class CloseActivityClickListener implements View.OnClickListener {

	final ProductSaleActivity activity;

	CloseActivityClickListener(ProductSaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
	}

}
