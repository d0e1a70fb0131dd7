package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdedex.z5.app.model.Contract;

/**
 * Offers to cancel the tapped application. position - 1 skips the list's pull header.
 */
class ApplyingItemClickListener implements AdapterView.OnItemClickListener {

	final HostedManagerActivity activity;

	ApplyingItemClickListener(HostedManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 1 maps to applyingList index 0; the list must hold Contract entries in display
		// order.
		activity.cancelApply((Contract) activity.applyingList.get(position - 1));
	}
}
