package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * Agreeing to the risk disclosure checks the agree box.
 */
class LoginRememberConfirmListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	
	LoginRememberConfirmListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.agreeCheck.setChecked(true);
		dialog.dismiss();
	}

}
