/*
 * Sets the first fund password for the stored account on the other fund screen and, on success,
 * moves the activity from the password setup panel to the fund panel. onPreExecute shows a
 * cancelable progress dialog, doInBackground sends the user id and the trimmed new password to
 * setPassword, and onPostExecute passes the raw response to handleSetPasswordResult.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

final class PabSetPasswordTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private PABFundManageActivtiy context;
    final PABFundManageActivtiy activity;

    public PabSetPasswordTask(PABFundManageActivtiy activity, PABFundManageActivtiy dialogContext) {
        this.activity = activity;
        this.context = dialogContext;
    }

    /**
     * Returns null on any exception. A null account throws here as well.
     */
    protected String requestSetPassword(Void[] params) {
        try {
            HashMap map = new HashMap();
            map.put("tsUserId", this.activity.account.getTsUserId());
            // Trimming sends input such as two spaces around abc as just abc, and input made only
            // of spaces is sent as an empty string.
            map.put("newPassword", this.activity.newPasswordInput.getText().toString().trim());
            return ApiClient.request(this.activity.baseUrl + "setPassword", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    protected void handleSetPasswordResult(String result) {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result);
            if (0 == json.getInt("code")) {
                Toast.makeText(this.context, "设置资金密码成功!", Toast.LENGTH_LONG).show();
                // Sets the local password flag before initFundViews builds the fund views, so the
                // account reflects the new password.
                this.activity.account.setHaveFundPassword(true);
                this.activity.initFundViews();
                // Hides the setup panel and reveals the fund panel in the same step, so only one
                // of them is visible.
                this.activity.passwordLayout.setVisibility(View.GONE);
                this.activity.fundManageLayout.setVisibility(View.VISIBLE);
                return;
            }
            // No code drops the account here. Any non-zero code only shows the server message.
            Toast.makeText(this.context, json.getString("message"), Toast.LENGTH_LONG).show();
            return;
        } catch (Exception exception) {
            // Reached for a null response, unparseable JSON, a missing key, or a failure inside
            // initFundViews.
            Toast.makeText(this.context, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
            exception.printStackTrace();
        }
    }

    protected Object doInBackground(Object[] params) {
        return requestSetPassword(null);
    }

    protected void onCancelled() {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    protected void onPostExecute(Object result) {
        handleSetPasswordResult((String) result);
    }

    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("正在设置资金密码...");
        this.progressDialog.setOnCancelListener(new PabSetPasswordCancelListener(this));
        this.progressDialog.setOnKeyListener(new PabSetPasswordKeyListener(this));
        this.progressDialog.show();
    }
}
