/*
 * Receives deposit query outcomes on the UI thread. Message 2 shows the records and a success
 * toast, message 3 a failure toast, and either one re-enables the search button. The activity is
 * held weakly, and messages are dropped once it has been collected.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class DepositReportHandler extends Handler {

	private WeakReference activityRef;

    public DepositReportHandler(ReportDepositAndWithdrawalActivity activity) {
    	activityRef = new WeakReference<ReportDepositAndWithdrawalActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
       	ReportDepositAndWithdrawalActivity activity = (ReportDepositAndWithdrawalActivity) activityRef.get();
    	if (activity == null) return;
    	switch (msg.what) {
			case 2:
				activity.showRecords();
				Toast.makeText(activity, "查询成功", Toast.LENGTH_LONG).show();
				activity.searchButton.setEnabled(true);
				break;
			case 3:
				Toast.makeText(activity, "查询失败", Toast.LENGTH_LONG).show();
				activity.searchButton.setEnabled(true);
				break;
		}
    }
}
