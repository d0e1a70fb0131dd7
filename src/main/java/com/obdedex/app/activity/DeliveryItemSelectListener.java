/*
 * Toggles the delete button on the tapped row of the second list view, listViews[1], through the
 * activity's application adapter, using the click position unchanged.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

class DeliveryItemSelectListener implements AdapterView.OnItemClickListener {

	final DeliveryActivity activity;
	
	DeliveryItemSelectListener(DeliveryActivity da) {
		activity = da;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.applicationAdapter.toggleDeleteButton(activity.listViews[1], position);
	}
}
