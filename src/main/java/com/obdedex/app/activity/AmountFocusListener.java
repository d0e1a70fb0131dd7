package com.obdedex.app.activity;

import android.view.View;

/**
 * On focus loss an empty, non-numeric or too small amount becomes the minimum lots.
 */
class AmountFocusListener implements View.OnFocusChangeListener {

	final HostedApplicationActivity activity;

	AmountFocusListener(HostedApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			int amount;
			try {
				amount = Integer.parseInt(activity.amountEdit.getText().toString().trim());
			} catch (NumberFormatException e) {
				// Empty or non-numeric text falls back to minLots, the same as a value below it.
				amount = activity.minLots;
			}
			if (amount < activity.minLots) {
				amount = activity.minLots;
			}
			// Only a lower bound applies here: 500 stays 500, and 0 becomes minLots.
			activity.lots = amount;
			activity.amountEdit.setText("" + amount);
		}
	}
}
