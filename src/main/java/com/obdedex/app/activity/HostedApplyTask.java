/*
 * Sends one hosting application built from the form's current state as an AsyncTask: onPreExecute
 * shows a spinner, doInBackground reads the product, selected address and lots from the activity,
 * and onPostExecute handles the reply on the main thread.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.Announcement;
import com.obdedex.z5.app.model.Contract;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a hosting application (WTCreateProductHostedApplication) for the chosen storehouse. On
 * success the form returns 201 with the new application under "hostedApply".
 */
class HostedApplyTask extends AsyncTask<Void, Void, String> {

	final HostedApplicationActivity activity;
	private ProgressDialog progressDialog;

	HostedApplyTask(HostedApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.wait));
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("productHostedId", activity.product.getPositionId());
		// selectedIndex comes from a row position in addressItems and is used here on addressList,
		// so both lists must keep the same order.
		requestData.put("storehouseId", ((Announcement) activity.addressList.get(activity.selectedIndex)).getType());
		// ConfirmSubmitListener sets lots just before it starts this task.
		requestData.put("applicationCount", activity.lots);
		MyRequest request = new MyRequest("WTCreateProductHostedApplication", requestData,
				activity.app.userInfo.getUsername());
		return TcpRequestClient.getInstance(activity).send(request, activity.app.userInfo.getPassword());
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Checked because back may already have closed the cancelable spinner.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			JSONObject json = new JSONObject(result);
			Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
			if (json.getInt("code") == 0) {
				// Only the first row of the reply is taken as the new application.
				Contract apply = JsonParser.parseHostedApplication(json.getJSONArray("rows").getJSONObject(0));
				// The result is set before finish so HostedManagerActivity, which asked with
				// request code 200, receives 201 with the application.
				activity.setResult(201, new Intent().putExtra("hostedApply", apply));
				activity.app.refreshAccountInfo();
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "网络繁忙,请刷新后重试!", Toast.LENGTH_LONG).show();
		}
	}
}
