/*
 * Cancels a product purchase on the server without blocking the UI thread. onPreExecute shows a
 * cancelable wait dialog. doInBackground sends a WTCancelProductPurchase request over the shared
 * TCP client, signed with the user's password. onPostExecute closes the dialog and toasts the
 * server's message. Only a code of 0 also reloads the activity's records and account info.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CancelPurchaseTask extends AsyncTask {
	final ProductSaleActivity activity;

	public CancelPurchaseTask(ProductSaleActivity activity, Context context,
			int productPurchaseId) {
		this.activity = activity;
		this.context = context;
		this.productPurchaseId = productPurchaseId;
	}

	private Context context;

	private ProgressDialog progressDialog;
	private int productPurchaseId;

	/**
	 * Runs on the worker thread; the raw response string it returns becomes the argument of
	 * onPostExecute.
	 */
	protected String requestCancel(Void... args) {
		Map<String,Object>  params = new HashMap<String, Object>();
		params.put("productPurchaseId", productPurchaseId);
		MyRequest request = new MyRequest(
				"WTCancelProductPurchase", params, activity.app.userInfo
						.getUsername());

		String message = TcpRequestClient.getInstance(activity).send(request,
				activity.app.userInfo.getPassword());
		return message;
	}

	/**
	 * The isShowing check is needed because the user may already have cancelled the dialog. A null
	 * response also reaches the catch, since the message is read by parsing it; so do unparsable
	 * replies and a missing message, and the catch shows a generic "network busy, please refresh
	 * and retry" toast.
	 */
	protected void showCancelResult(String result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			if (result == null || new JSONObject(result).getInt("code") != 0) {
				Toast.makeText(context,
						new String(new JSONObject(result).getString("message")),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,
						new String(new JSONObject(result).getString("message")),
						Toast.LENGTH_SHORT).show();
				activity.fetchRecords();
				activity.app.refreshAccountInfo();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "网络繁忙,请刷新后重试!",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... args) {
		// The cast holds because execute is given a Void array, which the raw varargs call passes
		// through as the array itself.
		return requestCancel((Void[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCancelResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		// 设置可取消
		progressDialog.setCancelable(true);
		// 设置点击范围外不可取消
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(context.getString(R.string.wait));
		// This listener only closes the dialog, so the request keeps running and its result is
		// still shown.
		progressDialog.setOnCancelListener(new CancelDialogListener(this));
		progressDialog.show();
	}

}
