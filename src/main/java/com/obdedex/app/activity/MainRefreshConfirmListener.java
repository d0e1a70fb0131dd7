package com.obdedex.app.activity;

import android.content.DialogInterface;

import com.obdedex.z5.app.net.LogoutTask;

class MainRefreshConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	MainRefreshConfirmListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// loggedIn is cleared before logout starts so the session is not restored.
		activity.app.loggedIn = false;
		LogoutTask task = new LogoutTask(activity, activity.uiHandler);
		task.execute();
	}

}
