/*
 * Opens the collection edit screen from the main screen's top-left action.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;

class MainCollectionEditClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	MainCollectionEditClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the collection tab (index 1) is selected, and taps on other tabs do
		// nothing.
		if (activity.selectedTab == 1) {
			Intent intent = new Intent(activity,
					ProductCollectionEditActivity.class);
			activity.startActivity(intent);
		}
	}

}
