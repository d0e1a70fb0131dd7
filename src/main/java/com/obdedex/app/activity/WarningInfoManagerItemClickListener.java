/*
 * Opens or closes the update panel of the tapped warning row by handing the list view and position
 * to the activity's adapter.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

class WarningInfoManagerItemClickListener implements AdapterView.OnItemClickListener {

	final WarningInfoManagerActivity activity;
	
	WarningInfoManagerItemClickListener(WarningInfoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.adapter.toggleUpdatePanel(activity.listView, position);
	}
}
