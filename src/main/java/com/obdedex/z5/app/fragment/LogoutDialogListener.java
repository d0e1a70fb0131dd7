/*
 * Confirm handler of the logout dialog. It dismisses the dialog and runs the application logout.
 * Outside browsing mode it then opens the login screen and finishes the current activity.
 */
package com.obdedex.z5.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdedex.app.activity.LoginActivity;

/**
 * 注销对话框 “确定”按钮监听器
 */
class LogoutDialogListener implements DialogInterface.OnClickListener
{
	final TradeFragment fragment;

	LogoutDialogListener(TradeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		fragment.app.logout();

		// In browsing mode logout has already switched the main screen to the product tab, so no
		// navigation happens here.
		if (!fragment.app.isBrowsingMode)
		{
			Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
			fragment.startActivity(intent);
			fragment.app.getCurrentActivity().finish();
		}
	}
}
