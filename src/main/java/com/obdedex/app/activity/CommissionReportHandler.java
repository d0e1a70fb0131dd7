/*
 * Turns the commission query's outcome messages into UI updates. Message 2 shows the fetched
 * records with a success toast, message 3 shows a failure toast, and both re-enable the search
 * view. The activity is held weakly so the handler does not keep it alive.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class CommissionReportHandler extends Handler {
	private WeakReference activityRef;

    public CommissionReportHandler(ReportAgentCommissionActivity activity) {
    	activityRef = new WeakReference<ReportAgentCommissionActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
       	ReportAgentCommissionActivity activity = (ReportAgentCommissionActivity) activityRef.get();
    	switch (msg.what) {
			case 2:
				activity.showRecords();
				Toast.makeText(activity, "查询成功", Toast.LENGTH_LONG).show();
				activity.searchView.setEnabled(true);
				break;
			case 3:
				Toast.makeText(activity, "查询失败", Toast.LENGTH_LONG).show();
				activity.searchView.setEnabled(true);
				break;
		}
    }

}
