/*
 * Treats a touch that moves less than 10 pixels vertically as a tap. A tap swaps between the
 * included layout and the product details layout, and sets the selected state of the two header
 * labels to match.
 */
package com.obdedex.app.activity;

import android.view.MotionEvent;
import android.view.View;

class ToggleTouchListener implements View.OnTouchListener {

	final ProductDetailsActivity activity;

	ToggleTouchListener(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down position is kept on the activity so the matching up event can measure the
			// drag.
			activity.touchStartY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
			int newY = (int) event.getY();
			// For example, down at 200 and up at 206 differ by 6 and toggle, while a 15-pixel move
			// is ignored.
			if (Math.abs(activity.touchStartY - newY) < 10) {
				if (activity.includerLayout.getVisibility() == View.VISIBLE) {
					activity.includerLayout.setVisibility(View.GONE);
					activity.productDetailsLayout.setVisibility(View.VISIBLE);
					activity.textDetail.setSelected(true);
					activity.textGear.setSelected(false);
				} else {
					activity.includerLayout.setVisibility(View.VISIBLE);
					activity.productDetailsLayout.setVisibility(View.GONE);
					activity.textDetail.setSelected(false);
					activity.textGear.setSelected(true);
				}
			}
			break;
		}
		// Returning false leaves the event to the view's own handling as well.
		return false;
	}
}
