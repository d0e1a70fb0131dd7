package com.obdedex.app.activity;

import android.view.View;

/**
 * Moves the cursor to the end on focus; on focus loss keeps the amount within 0 and the available
 * lots.
 */
class AmountFocusChangeListener implements View.OnFocusChangeListener {

	final DeliveryApplicationActivity activity;

	AmountFocusChangeListener(DeliveryApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Puts the cursor after the last character, so typing appends to the amount.
			activity.amountEdit.setSelection(activity.amountEdit.getText().toString().length());
		} else {
			int amount;
			try {
				amount = Integer.parseInt(activity.amountEdit.getText().toString().trim());
			} catch (NumberFormatException e) {
				// Empty or non-numeric text counts as 0.
				amount = 0;
			}
			if (amount < 0) {
				amount = 0;
			}
			if (amount > activity.order.getAvailableLots()) {
				amount = activity.order.getAvailableLots();
			}
			// The clamped value replaces what was typed; for example, 12 with 8 available lots
			// shows 8.
			activity.amountEdit.setText("" + amount);
		}
	}
}
