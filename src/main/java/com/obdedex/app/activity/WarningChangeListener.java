/*
 * Handles both buttons of the change-warning dialog: on confirm it stores the value through
 * WarningInfoManagerActivity.changeWarning, then the screen that opened the dialog reloads its
 * warnings from the product manager and redraws. The constructor used decides which of the two
 * activity fields is set.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.model.WarningInfo;

/**
 * Confirm/cancel of a changed warning value, for the warning manager and the setting screen's
 * list. Without a warning it only closes the dialog.
 */
class WarningChangeListener implements DialogInterface.OnClickListener {

	final WarningInfoManagerActivity activity;
	final WarinigInfoSettingActivity settingActivity;
	private WarningInfo info;
	private double value;

	WarningChangeListener(WarningInfoManagerActivity activity, WarningInfo info, double value) {
		this.activity = activity;
		this.settingActivity = null;
		this.info = info;
		this.value = value;
	}

	WarningChangeListener(WarinigInfoSettingActivity activity, WarningInfo info, double value) {
		this.activity = null;
		this.settingActivity = activity;
		this.info = info;
		this.value = value;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The cancel button is built with a null warning, so it only closes the dialog.
		if (info == null) {
			return;
		}
		if (activity != null) {
			WarningInfoManagerActivity.changeWarning(activity.app, info, value);
			activity.warningList = activity.app.getProductManager().getWarningList();
			activity.refreshList();
		} else {
			WarningInfoManagerActivity.changeWarning(settingActivity.app, info, value);
			// The setting screen's product takes its history from the product manager's entry of
			// the same name, which changeWarning has just updated.
			settingActivity.product.setHistory(settingActivity.app.getProductManager().findByCode(settingActivity.product.getName()).getHistory());
			settingActivity.warningList = settingActivity.app.getProductManager().getWarningList();
			settingActivity.refreshViews();
		}
	}
}
