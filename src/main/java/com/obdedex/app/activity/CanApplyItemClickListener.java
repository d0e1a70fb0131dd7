package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdedex.z5.app.model.PositionInfo;

/**
 * Opens the hosting form for the tapped product. position - 1 skips the list's pull header.
 */
class CanApplyItemClickListener implements AdapterView.OnItemClickListener {

	final HostedManagerActivity activity;

	CanApplyItemClickListener(HostedManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 1 maps to canApplyList index 0.
		PositionInfo product = (PositionInfo) activity.canApplyList.get(position - 1);
		Intent intent = new Intent(activity, HostedApplicationActivity.class);
		// The key productHosted must match the one HostedApplicationActivity reads the product
		// from.
		intent.putExtra("productHosted", product);
		// The form answers with 201 and the new application, see onActivityResult.
		activity.startActivityForResult(intent, 200);
	}
}
