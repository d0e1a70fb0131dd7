/*
 * Updates the warning manager screen from messages while holding the activity weakly. Code 4
 * deletes the warning in msg.obj, and 101 shows an alert built from the bundle's warningInfo and
 * value. 606 reloads the warning list from the product manager and redraws it.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdedex.z5.app.model.WarningInfo;

import java.lang.ref.WeakReference;

class WarningInfoManagerHandler extends Handler {
	
	private WeakReference activityRef;
	
	public WarningInfoManagerHandler(WarningInfoManagerActivity activity) {
		activityRef =  new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		WarningInfoManagerActivity activity = (WarningInfoManagerActivity) activityRef.get();
		if (activity == null) return;
		Bundle b;
		switch(msg.what) {
			case 4:
				activity.deleteWarning((WarningInfo) msg.obj);
				break;
			case 101:
				b = msg.getData();
				activity.showWarningAlert((WarningInfo) b.getSerializable("warningInfo"), b.getDouble("value"));
				break;
			case 606:
				activity.warningList = activity.app.getProductManager().getWarningList();
				activity.refreshList();
				break;
		}
	}
}
