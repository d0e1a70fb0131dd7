/*
 * Single-choice handling for the storehouse address list: only the tapped item stays selected, and
 * the choice stays on the form for HostedApplyTask to read.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdedex.z5.app.base.OnItemChosenListener;
import com.obdedex.z5.app.model.SelectableItem;

/**
 * Marks the chosen storehouse address, remembers its index and shows it; the dialog closes
 * itself.
 */
class AddressSelectListener implements OnItemChosenListener {

	final HostedApplicationActivity activity;

	AddressSelectListener(HostedApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChosen(AdapterView parent, View view, int position, long id) {
		// Clearing every other item keeps one selection; tapping position 2 of four items leaves
		// false, false, true, false.
		for (int i = 0; i < activity.addressItems.size(); i++) {
			((SelectableItem) activity.addressItems.get(i)).setSelected(i == position);
		}
		activity.selectedIndex = position;
		activity.addressView.setText(((SelectableItem) activity.addressItems.get(position)).getLabel());
	}
}
