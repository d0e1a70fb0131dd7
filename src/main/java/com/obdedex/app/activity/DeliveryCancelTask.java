/*
 * Withdraws a delivery application as an AsyncTask. onPreExecute shows a progress dialog, and
 * doInBackground sends WTCancelDeliveryApplication with the application id and the user's
 * credentials. onPostExecute passes the reply to handleCancelResult. On code 0 the activity
 * reloads its applications, and the held position's available amount is adjusted by the delivery
 * count.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.z5.app.model.DeliveryApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DeliveryCancelTask extends AsyncTask {

	private ProgressDialog progressDialog;
	private DeliveryApplication application;
	final DeliveryActivity activity;
	
	public DeliveryCancelTask(DeliveryActivity activity, DeliveryApplication application) {
		this.activity = activity;
		this.application = application;
	}

	protected String requestCancelDelivery(Void... params) {
		Map requestParams = new HashMap();
		requestParams.put("deliveryApplicationId", application.getDeliveryApplicationId());
		MyRequest request = new MyRequest("WTCancelDeliveryApplication", requestParams, activity.app.userInfo.getUsername());
		return TcpRequestClient.getInstance(activity).send(request, activity.app.userInfo.getPassword());
	}

	protected void handleCancelResult(String result) {
		super.onPostExecute(result);

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		try {
			// A null result fails this check, and new JSONObject(null) below then throws, so the
			// catch shows the generic failure toast.
			if (result != null && (new JSONObject(result)).getInt("code") == 0) {
				activity.requestApplications();
				activity.app.holdingManager.adjustPositionAvailable(application.getProductId(), application.getDeliveryCount(), true);
			}
			
			// The server's message is shown after success and after failure alike.
			Toast.makeText(activity, (new JSONObject(result)).getString("message"), Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			Toast.makeText(activity, "请求失败、请稍后重试", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestCancelDelivery((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCancelResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在撤销交收申请......");
		progressDialog.setOnCancelListener(new DeliveryCancelTaskCancelListener(this));
		// Back and search are consumed here and outside touches are disabled, so none of these
		// inputs cancels the dialog; handleCancelResult closes it.
		progressDialog.setOnKeyListener(new DeliveryCancelTaskKeyListener(this));
		progressDialog.show();
	}
}
