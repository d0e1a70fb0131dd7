/*
 * Dialog button handler for the main screen that only dismisses the dialog and leaves the activity
 * untouched.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	MainDialogDismissListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
