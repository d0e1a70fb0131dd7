/*
 * Applies a choice from the indicator popup. It closes the popup, shows the chosen label on tab
 * button 5, and sets the type on both the kline and division charts. It also records the type in
 * the shared ChartSettings.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.RadioButton;

import com.obdedex.app.chart.ChartSettings;

class IndicatorTypeClickListener implements View.OnClickListener {
	final ProductDetailsActivity activity;
	private int indicatorType;

	public IndicatorTypeClickListener(ProductDetailsActivity activity,
			int indicatorType) {
		this.activity = activity;
		this.indicatorType = indicatorType;
	}

	@Override
	public void onClick(View view) {
		activity.indicatorPopup.dismiss();
		// The clicked view is the radio button itself, so its text becomes the tab label.
		RadioButton indicatorButton = (RadioButton) view;
		activity.tabButtons[5].setText(indicatorButton.getText().toString());
		activity.klineChart.setIndicatorType(indicatorType);
		activity.divisionChart.setIndicatorType(indicatorType);
		ChartSettings.getInstance(activity).setIndicationType(indicatorType);
	}
}
