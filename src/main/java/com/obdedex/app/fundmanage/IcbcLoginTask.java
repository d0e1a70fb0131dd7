/*
 * Logs the current app user into the fund system in the background, posting the stored username
 * and password to clientLogin behind a cancellable progress dialog. On code 0, the parsed account
 * is stored on the activity, and either the deposit layout or the sign layout is initialised and
 * shown. A nonzero code, any exception, or cancelling the dialog finishes the activity instead.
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
import com.obdedex.z5.app.parse.JsonParser;

final class IcbcLoginTask extends AsyncTask<Void, Void, String> {
	private final ICBCFundManageActivity activity;
	private ProgressDialog progressDialog;

	IcbcLoginTask(ICBCFundManageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在登录资金管理系统...");
		progressDialog.setOnCancelListener(new IcbcLoginCancelListener(this));
		progressDialog.setOnKeyListener(new IcbcLoginKeyListener(this));
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestLogin(params);
	}

	/**
	 * Returns null if building the request or the post throws. handleLoginResult then fails to
	 * parse it and finishes the activity.
	 */
	protected String requestLogin(Void... params) {
		String loginRequestResult = null;
		try {
			Map<String, Object> loginParams = new HashMap<String, Object>();
			loginParams.put("tsUsername", activity.app.userInfo.getUsername());
			loginParams.put("tsPassword", activity.app.userInfo.getPassword());
			loginRequestResult = ApiClient.post(activity.baseUrl + "clientLogin", loginParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginRequestResult;
	}

	@Override
	protected void onPostExecute(String result) {
		handleLoginResult(result);
	}

	protected void handleLoginResult(String result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			JSONObject accountObject = new JSONObject(result);
			if (accountObject.getInt("code") == 0) {
				// On code 0 the parsed account replaces any earlier one, and its binding flag
				// picks the page.
				activity.account = JsonParser.parseCardAccount(accountObject);
				// 是否已经开通资金管理功能
				if (activity.account.isBinding()) {
					activity.initDepositPage();
					activity.fundManageLayout.setVisibility(View.VISIBLE);
				} else {
					activity.initSignPage();
					activity.signLayout.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(activity, accountObject.getString("message"), Toast.LENGTH_LONG).show();
				// On a nonzero code the account is left unchanged, and the activity closes after
				// showing the server message.
				activity.finish();
			}
		} catch (Exception e) {
			Toast.makeText(activity, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
			activity.finish();
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// After a cancel, onPostExecute is not called, so this task sets no account and the
		// activity closes.
		activity.finish();
	}
}
