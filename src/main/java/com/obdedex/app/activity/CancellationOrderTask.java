/*
 * Cancels one listing order on the server as an AsyncTask. onPreExecute shows a cancelable
 * progress dialog, and doInBackground sends a WTCancelListingOrder request with the order id and
 * the user's credentials through the TCP client. onPostExecute hands the reply to
 * handleCancelResult, which closes the dialog and, on code 0, updates the order manager and
 * account. Cancelling the dialog cancels the task, and onCancelled then closes the dialog.
 */
package com.obdedex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CancellationOrderTask extends AsyncTask {
	
	private Activity context;
	private ProgressDialog progressDialog;
	private MyApplication app;
	final CancellationOrderActivity activity;
	private int orderId;
	
	public CancellationOrderTask(CancellationOrderActivity activity, Activity context, int orderId) {
		this.activity = activity;
		this.context = context;
		this.orderId = orderId;
		// context must be an Activity whose application is a MyApplication, or this cast throws.
		this.app = (MyApplication) context.getApplication();
	}
	
	protected String requestCancelOrder(Void... params) {
		Map requestParams = new HashMap();
		requestParams.put("orderId", orderId);
		MyRequest request = new MyRequest("WTCancelListingOrder", requestParams, app.userInfo.getUsername());
		return TcpRequestClient.getInstance(context).send(request, app.userInfo.getPassword());
	}
	
	protected void handleCancelResult(String result) {
		super.onPostExecute(result);
		
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			// A null result falls to the else branch, where new JSONObject(null) throws, so the
			// catch shows the generic busy toast.
			if (result != null && (new JSONObject(result)).getInt("code") == 0) {
				Toast.makeText(context, "删除挂牌订单成功", Toast.LENGTH_LONG).show();
				// The local removal and the account refresh happen only after the server returns
				// code 0.
				this.app.orderManager.cancelPosition(orderId);
				
				this.app.refreshAccountInfo();
			}else{
				Toast.makeText(context, (new JSONObject(result)).getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "网络繁忙,请刷新后重试!", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestCancelOrder((Void[])params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		handleCancelResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(context.getString(R.string.wait));
		progressDialog.setOnCancelListener(new CancellationOrderTaskCancelListener(this));
		progressDialog.show();
	}
}
