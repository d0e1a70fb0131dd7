/*
 * Links the progress dialog's cancel event to the task: cancel(true) interrupts the worker, so
 * onCancelled runs instead of onPostExecute.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

class CancellationOrderTaskCancelListener implements DialogInterface.OnCancelListener {
	
	final CancellationOrderTask task;
	
	CancellationOrderTaskCancelListener(CancellationOrderTask cot) {
		task = cot;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
