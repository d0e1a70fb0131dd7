/*
 * Sets the first fund password for the stored account and, on success, switches the activity from
 * the password setup panel to the fund panel. onPreExecute shows a cancelable progress dialog,
 * doInBackground sends the user id and the trimmed new password to setPassword, and onPostExecute
 * passes the raw response to handleSetPasswordResult.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

final class CcbSetPasswordTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private CCBFundManageActivity context;
    final CCBFundManageActivity activity;

    public CcbSetPasswordTask(CCBFundManageActivity activity, CCBFundManageActivity dialogContext) {
        this.activity = activity;
        this.context = dialogContext;
    }

    /**
     * Returns null if any step throws, such as a null account.
     */
    protected String requestSetPassword(Void[] params) {
        try {
            HashMap map = new HashMap();
            map.put("tsUserId", this.activity.account.getTsUserId());
            // Trimming sends input such as two spaces around abc as just abc, and input made only
            // of spaces is sent as an empty string.
            map.put("newPassword", this.activity.newPasswordEdit.getText().toString().trim());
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
                // Records the new password in the local flag that the login task branches on,
                // before the fund views are built.
                this.activity.account.setHaveFundPassword(true);
                this.activity.initFundViews();
                // Hiding the password panel and showing the fund panel matches the login task's
                // branch for an account that already has a password.
                this.activity.passwordLayout.setVisibility(View.GONE);
                this.activity.fundManageLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Unlike the other tasks, this one never drops the account on a particular code. Any
            // non-zero code only shows the server message.
            Toast.makeText(this.context, json.getString("message"), Toast.LENGTH_LONG).show();
            return;
        } catch (Exception exception) {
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
        this.progressDialog.setOnCancelListener(new CcbSetPasswordCancelListener(this));
        this.progressDialog.setOnKeyListener(new CcbSetPasswordKeyListener(this));
        this.progressDialog.show();
    }
}
