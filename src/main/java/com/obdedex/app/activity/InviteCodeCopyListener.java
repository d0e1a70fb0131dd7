/*
 * Copies the activity's invite code to the system clipboard and confirms with a long toast.
 */
package com.obdedex.app.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The suppressions cover the older text clipboard API used on the legacy branch.
 */
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
class InviteCodeCopyListener implements View.OnClickListener {
	final InviteCodeActivity activity;
	
	InviteCodeCopyListener(InviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only levels above HONEYCOMB use the content ClipboardManager with a ClipData, so level
		// 11 itself and lower fall to the text ClipboardManager.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("label", activity.inviteCode));
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(activity.inviteCode);
		}
		// The toast shows after either branch.
		Toast.makeText(activity, "已复制", Toast.LENGTH_LONG).show();	
	}

}
