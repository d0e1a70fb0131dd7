/*
 * Opens the product search screen from the main screen's search button, with an explicit intent to
 * SearchProductActivity.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;

class MainSearchClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainSearchClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchProductActivity.class);
		activity.startActivity(intent);
	}

}
