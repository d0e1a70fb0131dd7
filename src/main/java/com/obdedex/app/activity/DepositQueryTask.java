/*
 * Shows a cancelable progress dialog, then on a background thread sends the start and end
 * creation-date calendars as epoch milliseconds, using the logged-in user's credentials. Back on
 * the UI thread it closes the dialog, parses the reply into the activity's deposit list when the
 * code is 0, and posts 2 or 3 to the handler. The dialog's cancel listener cancels the task and
 * re-enables the search button.
 */
package com.obdedex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches deposit and withdrawal logs for the chosen creation-date range and reports the outcome
 * to the activity handler.
 */
class DepositQueryTask extends AsyncTask<Void, String, String> {

	final ReportDepositAndWithdrawalActivity activity;
	/**
	 * Set in onPreExecute. onCancelled and handleDepositResult dismiss it only while it is still
	 * showing, so a dialog the user already closed is not dismissed again.
	 */
	private ProgressDialog progressDialog;
	private Activity context;
	
	public DepositQueryTask(ReportDepositAndWithdrawalActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.wait));
		progressDialog.setOnCancelListener(new DepositQueryCancelListener(this));
		progressDialog.show();
	}
  
	@Override
	protected void onCancelled() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onCancelled();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return queryDeposit(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleDepositResult(result);
	}
	
	protected String queryDeposit(Void... params) {
  		Map parameter = new HashMap();
  		parameter.put("dateCreateEnd", activity.endCalendar.getTimeInMillis());
  		parameter.put("dateCreateStart", activity.startCalendar.getTimeInMillis());
  		// The request is tagged with the logged-in account and sent with its password.
  		MyRequest req = new MyRequest("RTReadDepositAndWithdrawalReport", parameter, activity.app.userInfo.getUsername());
  		String response = TcpRequestClient
				.getInstance(activity)
				.send(req, activity.app.userInfo.getPassword());
		return response;
	}
	
	protected void handleDepositResult(String result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			JSONObject jo = new JSONObject(result);
			// A reply with code 0 fills depositList before message 2 is sent, so showRecords,
			// which runs later from the handler, sees the new data. Other codes, parse errors and
			// a missing code field send 3.
			if (result != null && jo.getInt("code") == 0) {
				activity.depositList = JsonParser.parseCashLogs(result);
				activity.handler.sendEmptyMessage(2);
			} else {
				activity.handler.sendEmptyMessage(3);
			}
			
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
