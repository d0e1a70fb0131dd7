package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * On confirmation, takes the entered lots and submits the hosting application.
 */
class ConfirmSubmitListener implements DialogInterface.OnClickListener {

	final HostedApplicationActivity activity;

	ConfirmSubmitListener(HostedApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read again at confirm time; text that is not a whole number throws here, before the task
		// starts.
		activity.lots = Integer.parseInt(activity.amountEdit.getText().toString().trim());
		// lots must be set before execute, because doInBackground reads it.
		new HostedApplyTask(activity).execute();
		dialog.dismiss();
	}
}
