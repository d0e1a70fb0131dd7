/*
 * Negative-button handler of the trade fragment's logout confirmation; it only cancels the dialog.
 */
package com.obdedex.z5.app.fragment;

import android.content.DialogInterface;

/**
 * 注销对话框 “取消”按钮监听器
 */
class CancelDialogListener implements DialogInterface.OnClickListener
{
	final TradeFragment fragment;

	CancelDialogListener(TradeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
