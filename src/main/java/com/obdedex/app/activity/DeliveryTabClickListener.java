package com.obdedex.app.activity;

import android.view.View;

/**
 * Switches between the three delivery tabs. Each tab has a list and a button at the same index.
 */
class DeliveryTabClickListener implements View.OnClickListener {

	final DeliveryActivity activity;
	private int tab;

	DeliveryTabClickListener(DeliveryActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	/**
	 * Both headers are hidden first, so exactly one of them is visible afterwards.
	 */
	@Override
	public void onClick(View v) {
		activity.topOpenOrder.setVisibility(View.GONE);
		activity.topDeliver.setVisibility(View.GONE);
		// Tapping the current tab skips the swap but still resets the header.
		if (tab != activity.currentTab) {
			// The old tab is found through currentTab, so it is hidden before currentTab changes.
			activity.listViews[activity.currentTab].setVisibility(View.GONE);
			activity.tabButtons[activity.currentTab].setSelected(false);
			activity.listViews[tab].setVisibility(View.VISIBLE);
			activity.tabButtons[tab].setSelected(true);
			activity.currentTab = tab;
			// The empty view depends on which list is shown, so it is redone for the new tab.
			activity.updateEmptyView(tab);
		}

		// Tab 0 lists holdings; tabs 1 and 2 share the delivery header.
		if (tab == 0) {
			activity.topOpenOrder.setVisibility(View.VISIBLE);
		} else {
			activity.topDeliver.setVisibility(View.VISIBLE);
		}
	}
}
