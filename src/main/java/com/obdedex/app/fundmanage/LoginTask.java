/*
 * Logs into the fund system in two steps and then shows the matching screen. sendRequest posts the
 * stored username and password to clientLogin and, on code 0, posts the returned user id to
 * getConfig. As a result, handleResponse sees the config response on success and the login
 * response on a login error. handleResponse builds the shared account from that JSON and shows
 * either the fund views or the password setup layout; every failure path, and a cancel, finishes
 * the activity.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.obdedex.z5.app.parse.ApiClient;
import com.obdedex.z5.app.parse.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

final class LoginTask extends AsyncTask {
    private ProgressDialog progressDialog;
    /**
     * Also serves as the dialog and toast context, unlike the other tasks, which take a separate
     * context.
     */
    final PABFundManageActivtiy activity;

    LoginTask(PABFundManageActivtiy fundManageActivtiy) {
        super();
        activity = fundManageActivtiy;
    }

    protected String sendRequest(Void params[]) {
    	String s;
        Map map; 
        try {
            map = new HashMap();
            map.put("tsUsername", activity.app.userInfo.getUsername());
            map.put("tsPassword", activity.app.userInfo.getPassword());				
            s = ApiClient.post((new StringBuilder()).append(activity.baseUrl).append("clientLogin").toString(), map);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // A failed login request returns null at once, skipping the config step.
            return null;
        }
        // after a successful login, fetch the config with the returned user id
        try {
            JSONObject jsonobject = new JSONObject(s);
            if(jsonobject.getInt("code") == 0) {
                JSONArray jsonarray = jsonobject.getJSONArray("rows");
                int userId = jsonarray.getJSONObject(0).getInt("tsUserId");
                // The map is reused, so clearing it keeps the login credentials out of the
                // getConfig request. For example, rows [{tsUserId: 42}] sends only tsUserId=42.
                map.clear();
                map.put("tsUserId", userId);
                s = ApiClient.post((new StringBuilder())
                    .append(activity.baseUrl).append("getConfig").toString(), map);
            }
        }
        catch (Exception exception) {
            // Any parse or network error in the second step returns null, which handleResponse
            // treats as a failure, finishing the activity.
            s = null;
        }
		return s;
    }

    protected void handleResponse(String s) {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            JSONObject jsonobject = new JSONObject(s);
            if(jsonobject.getInt("code") == 0) {
                // The account is parsed from the code-0 body, which on this path is the getConfig
                // response.
                activity.account= JsonParser.parseDepositAccount(jsonobject);
                if(activity.account.isHaveFundPassword()) {
                	activity.initFundViews();
                    activity.fundManageLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.showUserInfo();
                    activity.passwordLayout.setVisibility(View.VISIBLE);
                }
            } else if(1604051631 == jsonobject.getInt("code")) {
                Toast.makeText(activity, "用户未签约，请在PC客户端上登录进行签约。", Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                Toast.makeText(activity, jsonobject.getString("message"), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
        catch(Exception exception) {
            Toast.makeText(activity, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
            activity.finish();
            exception.printStackTrace();
        }
    }

    protected Object doInBackground(Object params[]) {
        return sendRequest(null);
    }

    protected void onCancelled() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        activity.finish();
    }

    protected void onPostExecute(Object result) {
        handleResponse((String)result);
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在登录资金管理系统...");
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        progressDialog.setOnKeyListener(new LoginKeyListener(this));
        progressDialog.show();
    }
}
