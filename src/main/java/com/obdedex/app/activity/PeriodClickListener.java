/*
 * Handles a pick in the time-period popup. It always leaves division mode and stores that in
 * ChartSettings. When a different period is picked, it re-enables paging, closes the popup, labels
 * and checks tab 4, records the period and reloads the kline bars.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.RadioButton;

import com.obdedex.app.chart.ChartSettings;

class PeriodClickListener implements View.OnClickListener {

	final ProductDetailsActivity activity;

	/**
	 * position indexes the popup's period buttons, since selectedPeriod is later used on
	 * periodButtons; periodIndex is the separate value kept in activity.periodIndex.
	 */
	private int position;
	private int periodIndex;

	public PeriodClickListener(ProductDetailsActivity activity, int position,
			int periodIndex) {
		this.activity = activity;
		this.position = position;
		this.periodIndex = periodIndex;
	}

	@Override
	public void onClick(View v) {
		activity.divisionMode = false;
		ChartSettings.getInstance(activity).setActive(activity.divisionMode);
		// divisionMode was just set false, so this refetches only when a different period is chosen.
		if (position != activity.selectedPeriod			|| activity.divisionMode) {
			activity.refreshEnabled = true;
			activity.selectedPeriod = position;
			activity.timePopup.dismiss();
			RadioButton periodButton = (RadioButton) v;
			activity.tabButtons[4].setText(periodButton.getText().toString());
			activity.tabButtons[4].setChecked(true);
			activity.selectedTab = 4;
			activity.periodIndex = periodIndex;
			activity.loadKlineBars();
		}
	}
}
