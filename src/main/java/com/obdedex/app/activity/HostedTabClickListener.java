/*
 * Switches the hosted manager screen between its tab lists by hiding the old list and showing the
 * new one, then picks the header layout that fits the chosen tab.
 */
package com.obdedex.app.activity;

import android.view.View;

public class HostedTabClickListener implements View.OnClickListener {

	final HostedManagerActivity activity;
	/**
	 * Index of the tab that this listener's button stands for, compared with the activity's
	 * current tab index.
	 */
	private int tabIndex;
	
	public HostedTabClickListener(HostedManagerActivity activity, int tabIndex) {
		super();
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.applyLayout.setVisibility(View.GONE);
		activity.hostedLayout.setVisibility(View.GONE);
		// Tapping the tab that is already shown skips the swap and sends no new list request.
		if(tabIndex != activity.tabIndex) {
			activity.listViews[activity.tabIndex].setVisibility(View.GONE);
			activity.tabButtons[activity.tabIndex].setSelected(false);
			activity.listViews[tabIndex].setVisibility(View.VISIBLE);
			activity.tabButtons[tabIndex].setSelected(true);
			
			activity.tabIndex = tabIndex;
					
			activity.sendListRequest(tabIndex);
		}
		// Tab 0 shows the hosted header, and tabs 1 and up show the apply header, where tab 2 gets
		// its own count column label.
		if(tabIndex < 1) {
			activity.hostedLayout.setVisibility(View.VISIBLE);
		}
		else {
			activity.applyLayout.setVisibility(View.VISIBLE);
			if(tabIndex == 2) activity.numView.setText("成功/申请");
			else activity.numView.setText("数量");
		}
	}

}
