/*
 * Logs the current app user into the fund management service and decides which panel the activity
 * shows. onPreExecute opens a cancelable progress dialog on the activity, doInBackground posts the
 * stored username and password to clientLogin, and handleLoginResult parses the reply. On success
 * the parsed bank card is stored in activity.account, and either the fund panel or the password
 * setup panel is revealed. A non-zero code, any exception and a cancelled dialog all finish the
 * activity.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;
import com.obdedex.z5.app.parse.JsonParser;

final class CcbLoginTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CCBFundManageActivity activity;

    CcbLoginTask(CCBFundManageActivity activity) {
        this.activity = activity;
    }

    protected String requestLogin(Void[] params) {
        try {
            HashMap map = new HashMap();
            // The credentials come from the app's userInfo, not from fields on this screen.
            map.put("tsUsername", this.activity.app.userInfo.getUsername());
            map.put("tsPassword", this.activity.app.userInfo.getPassword());
            return ApiClient.request(this.activity.baseUrl + "clientLogin", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    protected void handleLoginResult(String result) {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result);
            if (0 == json.getInt("code")) {
                // account is assigned before the views are set up, since the init methods and
                // later tasks read it.
                this.activity.account = JsonParser.parseBankCard(json);
                // An account that already has a fund password goes straight to the fund panel.
                // Otherwise the password panel is refreshed and shown so that a password can be
                // set.
                if (this.activity.account.isHaveFundPassword()) {
                    this.activity.initFundViews();
                    this.activity.fundManageLayout.setVisibility(View.VISIBLE);
                } else {
                    this.activity.refreshPasswordPanel();
                    this.activity.passwordLayout.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(this.activity, json.getString("message"), Toast.LENGTH_LONG).show();
                // A rejected login closes the screen, so no panel is shown without an account.
                this.activity.finish();
            }
        } catch (Exception exception) {
            Toast.makeText(this.activity, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
            this.activity.finish();
            exception.printStackTrace();
        }
    }

    protected Object doInBackground(Object[] params) {
        return requestLogin(null);
    }

    protected void onCancelled() {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        // Cancelling login closes the whole screen, unlike the other tasks, whose onCancelled only
        // dismisses the dialog.
        this.activity.finish();
    }

    protected void onPostExecute(Object result) {
        handleLoginResult((String) result);
    }

    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("正在登录资金管理系统...");
        this.progressDialog.setOnCancelListener(new CcbLoginCancelListener(this));
        this.progressDialog.setOnKeyListener(new CcbLoginKeyListener(this));
        this.progressDialog.show();
    }
}
