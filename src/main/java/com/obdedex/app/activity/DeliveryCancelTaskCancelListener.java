/*
 * Cancels the delivery-cancel task, interrupting its worker, when the task's progress dialog is
 * cancelled.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class DeliveryCancelTaskCancelListener implements DialogInterface.OnCancelListener {
	
	final DeliveryCancelTask task;
	
	DeliveryCancelTaskCancelListener(DeliveryCancelTask dct) {
		task = dct;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
