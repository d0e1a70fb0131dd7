/*
 * Sends one deposit or withdrawal request in the background behind a cancellable progress dialog,
 * reading the amount, fund password and account id from the activity's fields. Type 1 selects
 * deposit and any other value selects withdrawal. Back on the UI thread, a reply with code 0
 * either loads the returned deposit page into the web view or shows a success toast. It then
 * clears the inputs and refreshes account info, while other codes show the server's message.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

/** 进行转账操作的异步任务 */
final class FundTransferTask extends AsyncTask<Void, Void, String> {
	private final ICBCFundManageActivity activity;
	private ProgressDialog progressDialog;
	private ICBCFundManageActivity context;
	private String operationName;
	// 1:入金，其他:出金
	private int transferType;

	public FundTransferTask(ICBCFundManageActivity activity, ICBCFundManageActivity context, int type) {
		this.activity = activity;
		this.transferType = type;
		this.context = context;
		// Computed once here, so the dialog text and the success toast both use the same label;
		// for example, type 2 gives the withdrawal label.
		operationName = this.transferType == 1 ? "入金" : "出金";
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在进行" + operationName + "操作...");
		progressDialog.setOnCancelListener(new TransferCancelListener(this));
		progressDialog.setOnKeyListener(new DialogKeyBlocker(this));
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestTransfer(params);
	}

	protected String requestTransfer(Void... params) {
		String transferRequestResult = null;
		try {
			Map<String, Object> transferParams = new HashMap<String, Object>();
			transferParams.put("tsUserId", activity.account.getTsUserId());
			// Any failure in this block, such as an empty or non-numeric amount making parseDouble
			// throw, is caught below and leaves the result null.
			transferParams.put("amount", Double.parseDouble(activity.amountInput.getText().toString()));
			if (transferType == 1) {
				// 如果是入金操作
				transferRequestResult = ApiClient.post(activity.baseUrl + "clientDeposit", transferParams);
			} else {
				// 如果是出金操作
				transferParams.put("fundPassword", activity.passwordInput.getText());
				transferRequestResult = ApiClient.post(activity.baseUrl + "clientWithdrawal", transferParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transferRequestResult;
	}

	@Override
	protected void onPostExecute(String result) {
		handleTransferResult(result);
	}

	protected void handleTransferResult(String result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		String message;
		try {
			// A null or non-JSON result makes this throw, so network and input failures all end in
			// the generic busy toast.
			JSONObject transferResultObject = new JSONObject(result);
			if (transferResultObject.getInt("code") == 0) {
				if (transferType == 1) {
					// 如果是入金请求，则跳转至银行页面
					activity.fundManageLayout.setVisibility(View.GONE);
					activity.depositWebView.setVisibility(View.VISIBLE);
					// The first element of rows carries requestURL, and its value is passed to
					// loadData as HTML text rather than loaded as an address.
					JSONObject dataObject = transferResultObject.getJSONArray("rows").getJSONObject(0);
					activity.depositWebView.loadData(dataObject.getString("requestURL"), "text/html", "utf-8");
				} else {
					// 如果是出金，显示操作结果
					message = operationName + "成功!";
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				activity.amountInput.setText("");
				activity.passwordInput.setText("");
				activity.app.refreshAccountInfo();
			} else {
				// Only this specific error code drops the activity's account before the server
				// message is shown.
				if (1504280125 == transferResultObject.getInt("code")) {
					activity.account = null;
				}
				Toast.makeText(context, transferResultObject.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
