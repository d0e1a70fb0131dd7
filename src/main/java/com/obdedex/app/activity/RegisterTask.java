/*
 * Submits a new demo-user registration in the background and, on success, turns the registration
 * form into a read-only result view. onPreExecute shows a cancelable progress dialog.
 * submitRegistration marks the app as logged out, sends the name, email, phone and password fields
 * as one request under a fixed account name, and closes the client. showRegisterResult closes the
 * dialog and acts on the reply's code, and cancelling the dialog cancels the task, after which
 * onCancelled only closes the dialog.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterTask extends AsyncTask<Void, String, String> {
	final RegistrationActivity activity;
	private ProgressDialog progressDialog;
	private Context context;
	
	public RegisterTask(RegistrationActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在注册");
		progressDialog.setOnCancelListener(new RegisterCancelListener(this));
		progressDialog.show();
	}
  
	@Override
	protected void onCancelled() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return submitRegistration(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showRegisterResult(result);
	}	
	
	protected String submitRegistration(Void... params) {
		// The flag is cleared before the request is built, so it is false whatever the outcome.
		activity.app.loggedIn = false;
  		TcpRequestClient client = TcpRequestClient
				.getInstance(activity);
  		String account = "Demo";
		Map parameter = new HashMap();
		parameter.put("displayName", activity.nameInput.getText().toString());
		parameter.put("email", activity.emailInput.getText().toString());
		parameter.put("phone", activity.phoneInput.getText().toString());
		parameter.put("password", activity.passwordInput.getText().toString());
		MyRequest req = new MyRequest("WTCreateDemoUser", parameter, account);
		// The fixed account name serves both as the request's account and as send's second
		// argument, and the client is closed right after this single call.
		String res = client.send(req, account);
		client.close();
  		return res;
	}
	
	protected void showRegisterResult(String result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
  		try {
			JSONObject resultJO = new JSONObject(result);
			// A non-zero code shows the server's message field as a toast. A reply that fails to
			// parse or lacks code or message goes to the catch, which shows a generic busy message
			// and prints the stack trace.
			if (result == null || resultJO.getInt("code") != 0) {
	    		Toast.makeText(context, resultJO.getString("message"), Toast.LENGTH_SHORT).show();
			} else {
				JSONArray rows = resultJO.getJSONArray("rows");	
				// Only the first row is read, and its username is put into the username field.
				JSONObject userJO = rows.getJSONObject(0);
				
				activity.usernameInput.setText(userJO.getString("username"));
				// Each input is disabled and greyed out, and further down each also loses touch
				// focusability and its focus, so the submitted values cannot be edited after
				// success.
				activity.nameInput.setEnabled(false);
				activity.nameInput.setTextColor(activity.getResources().getColor(R.color.enable_gray));

				activity.emailInput.setEnabled(false);
				activity.emailInput.setTextColor(activity.getResources().getColor(R.color.enable_gray));

				activity.phoneInput.setEnabled(false);
				activity.phoneInput.setTextColor(activity.getResources().getColor(R.color.enable_gray));

				activity.passwordInput.setEnabled(false);
				activity.passwordInput.setTextColor(activity.getResources().getColor(R.color.enable_gray));

				activity.repasswordInput.setEnabled(false);
				activity.repasswordInput.setTextColor(activity.getResources().getColor(R.color.enable_gray));
				
				activity.phoneInput.setFocusableInTouchMode(false);
				activity.phoneInput.clearFocus();
				
				activity.emailInput.setFocusableInTouchMode(false);
				activity.emailInput.clearFocus();
				
				activity.nameInput.setFocusableInTouchMode(false);
				activity.nameInput.clearFocus();
				
				activity.passwordInput.setFocusableInTouchMode(false);
				activity.passwordInput.clearFocus();
				
				activity.repasswordInput.setFocusableInTouchMode(false);
				activity.repasswordInput.clearFocus();
				
				// Revealing the result layout, locking the server choice and relabelling the
				// commit button as login turn the form into a post-registration step.
				activity.resultLayout.setVisibility(View.VISIBLE);
				
				activity.serverTypeView.setEnabled(false);
				
				activity.commitButton.setText("登录");
			}
    	} catch (Exception e) {
    		Toast.makeText(context, "网络繁忙,请刷新后重试!", Toast.LENGTH_SHORT).show();
    		e.printStackTrace();
    	}
	}
}
