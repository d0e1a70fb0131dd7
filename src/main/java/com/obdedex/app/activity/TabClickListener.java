/*
 * Handles the chart tab bar on the details screen. While a load or update runs, a click only
 * re-checks the current tab. Otherwise tab 0 shows the division chart, tabs 1 to 3 switch to kline
 * periods 7, 8 and 9, and tabs 4 and 5 open the period and indicator popups. The resulting mode is
 * stored in ChartSettings.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.app.chart.ChartSettings;

class TabClickListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	private int tabIndex;

	public TabClickListener(ProductDetailsActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	/**
	 * Only a change of tab reloads: it re-enables paging, resets tab 4's label and clears any
	 * popup period selection. For example, pressing tab 2 while tab 2 is selected changes only the
	 * mode flag.
	 */
	private void selectPeriod(int periodIndex) {
		if (tabIndex != activity.selectedTab) {
			activity.refreshEnabled = true;
			 activity.selectedTab = tabIndex;
			activity.tabButtons[4].setText("时/分");
			if (activity.selectedPeriod != -1) {
				activity.periodButtons[activity.selectedPeriod]
						.setChecked(false);
			}
			activity.selectedPeriod = -1;
			activity.periodIndex = periodIndex;
			activity.loadKlineBars();
		}
	}

	@Override
	public void onClick(View view) {
		if (!activity.loading && !activity.updating) {
			switch (tabIndex) {
			case 0:
				activity.divisionShown=true;
				if (tabIndex != activity.selectedTab) {
					activity.klineChart.setVisibility(View.INVISIBLE);
					activity.divisionChartLayout.setVisibility(View.VISIBLE);
					activity.divisionMode = true;
					activity.periodIndex = 1;
					activity.tabButtons[4].setText("时/分");
					if (activity.selectedPeriod != -1) {
						activity.periodButtons[activity.selectedPeriod]
								.setChecked(false);
					}
					activity.selectedPeriod = -1;
					activity.selectedTab = tabIndex;
					if (activity.divisionBars == null
							|| activity.divisionBars.isEmpty()) {
						// Division bars load only when none are held, so returning to tab 0 reuses
						// the earlier data.
						activity.loadKlineBars();
					}
					break;
				}
				// Same tab again: leave the indicator settings untouched
				return;

			case 1:
				activity.divisionMode = false;
				selectPeriod(7);
				break;

			case 2:
				activity.divisionMode = false;
				selectPeriod(8);
				break;

			case 3:
				activity.divisionMode = false;
				selectPeriod(9);
				break;

			case 4:
				// Tabs 4 and 5 only open popups, so the previously selected tab stays checked.
				activity.tabButtons[activity.selectedTab].setChecked(true);
				activity.showTimePopup(view);
				break;

			case 5:
				activity.tabButtons[activity.selectedTab].setChecked(true);
				activity.showIndicatorPopup(view);
				break;
			default:
				break;
			}
			ChartSettings.getInstance(activity)
					.setActive(activity.divisionMode);
		} else {
			// Re-checking the selected tab undoes the check change a busy click made.
			activity.tabButtons[activity.selectedTab].setChecked(true);
		}
	}
}
