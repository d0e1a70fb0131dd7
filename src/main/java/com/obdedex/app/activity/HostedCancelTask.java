/*
 * Cancels one application as an AsyncTask: the application is fixed at construction, its id goes
 * out in the background, and the reply is handled on the main thread through
 * HostedManagerActivity's handler.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.Contract;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Cancels a hosting application (WTCancelProductHostedApplication); on success the applications
 * reload and the account is refreshed.
 */
class HostedCancelTask extends AsyncTask<Void, Void, String> {

	final HostedManagerActivity activity;
	private Contract apply;
	private ProgressDialog progressDialog;

	HostedCancelTask(HostedManagerActivity activity, Contract apply) {
		this.activity = activity;
		this.apply = apply;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		// The spinner closes on back but not on an outside touch; closing it does not stop the
		// request.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.wait));
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("productHostedApplicationId", apply.getContractId());
		MyRequest request = new MyRequest("WTCancelProductHostedApplication", requestData,
				activity.app.userInfo.getUsername());
		return TcpRequestClient.getInstance(activity).send(request, activity.app.userInfo.getPassword());
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			// The server's message is shown whatever the code, so a refused cancel is explained to
			// the user.
			Toast.makeText(activity, new JSONObject(result).getString("message"), Toast.LENGTH_SHORT).show();
			if (new JSONObject(result).getInt("code") == 0) {
				// 403 makes the handler call loadApplyRecords, so the lists are rebuilt after the
				// cancel.
				activity.dataObserver.sendEmptyMessage(403);
				activity.app.refreshAccountInfo();
			}
		} catch (Exception e) {
			// Reached when the reply cannot be parsed; nothing is reloaded.
			e.printStackTrace();
			Toast.makeText(activity, "网络繁忙,请刷新后重试!", Toast.LENGTH_LONG).show();
		}
	}
}
