package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * Rejecting the risk disclosure leaves the agree box unchecked.
 */
class LoginRememberCancelListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	
	LoginRememberCancelListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.agreeCheck.setChecked(false);
		dialog.dismiss();
	}

}
