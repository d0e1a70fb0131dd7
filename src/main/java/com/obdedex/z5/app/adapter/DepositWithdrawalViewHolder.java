/*
 * Caches the three text views of one deposit or withdrawal row, so rebinding skips the view
 * lookups.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

class DepositWithdrawalViewHolder {
	TextView typeView;
	TextView amountView;
	TextView timeView;
	final DepositWithdrawalAdapter adapter;

	DepositWithdrawalViewHolder(DepositWithdrawalAdapter adapter) {
		this.adapter = adapter;
	}
}
