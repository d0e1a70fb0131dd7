package com.obdedex.app.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap with under 10 pixels of vertical movement swaps the top and bottom panels; drags are
 * ignored.
 */
class ToggleTouchListener implements View.OnTouchListener {

	final ProductDetailsActivity activity;

	ToggleTouchListener(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchStartY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
			int newY = (int) event.getY();
			if (Math.abs(activity.touchStartY - newY) < 10) {
				if (activity.topPanel.getVisibility() == View.VISIBLE) {
					activity.topPanel.setVisibility(View.GONE);
					activity.bottomPanel.setVisibility(View.VISIBLE);
					activity.bottomButton.setSelected(true);
					activity.topButton.setSelected(false);
				} else {
					activity.topPanel.setVisibility(View.VISIBLE);
					activity.bottomPanel.setVisibility(View.GONE);
					activity.bottomButton.setSelected(false);
					activity.topButton.setSelected(true);
				}
			}
			break;
		}
		// Returning false lets the view still handle scrolling and clicks.
		return false;
	}
}
