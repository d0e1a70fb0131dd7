/*
 * Shows the server chooser dialog and builds it from serverTypes on the first tap.
 */
package com.obdedex.app.activity;

import android.view.View;

class LoginDialogListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginDialogListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.serverDialog == null) {
			activity.showServerChooser(activity.serverTypes);
		}
		// Relies on showServerChooser having set serverDialog when it was null.
		activity.serverDialog.show();
	}

}
