/*
 * Changes the fund password for the stored account on the other fund screen in the background.
 * onPreExecute shows a cancelable progress dialog. doInBackground sends the user id and the new
 * and old passwords to changePassword. onPostExecute passes the raw response to
 * handleChangePasswordResult, which dismisses the dialog and reports the outcome by toast. Views
 * and account are read from activity, while the dialog and toasts use context.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

final class PabChangePasswordTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private PABFundManageActivtiy context;
    final PABFundManageActivtiy activity;

    public PabChangePasswordTask(PABFundManageActivtiy activity, PABFundManageActivtiy dialogContext) {
        this.activity = activity;
        this.context = dialogContext;
    }

    /**
     * Returns the raw response, or null if any step throws. A null account or a failed request
     * both lead to null here.
     */
    protected String requestChangePassword(Void[] params) {
        try {
            HashMap map = new HashMap();
            map.put("tsUserId", this.activity.account.getTsUserId());
            // The new password is sent untrimmed from passwordInput, and rePasswordInput is never
            // sent, only cleared on success.
            map.put("newPassword", this.activity.passwordInput.getText().toString());
            map.put("oldPassword", this.activity.oldPasswordInput.getText().toString());
            return ApiClient.request(this.activity.baseUrl + "changePassword", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    protected void handleChangePasswordResult(String result) {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result);
            // Code 0 clears all three password inputs, so a repeat submission starts empty.
            if (0 == json.getInt("code")) {
                Toast.makeText(this.context, "设置资金密码成功!", Toast.LENGTH_LONG).show();
                this.activity.passwordInput.setText("");
                this.activity.oldPasswordInput.setText("");
                this.activity.rePasswordInput.setText("");
                return;
            }
            // Server code 1504280125 drops the stored bank card
            if (1504280125 == json.getInt("code"))
                this.activity.account = null;
            Toast.makeText(this.context, json.getString("message"), Toast.LENGTH_LONG).show();
            return;
        } catch (Exception exception) {
            Toast.makeText(this.context, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
            exception.printStackTrace();
        }
    }

    protected Object doInBackground(Object[] params) {
        return requestChangePassword(null);
    }

    /**
     * Runs in place of onPostExecute after cancel, so only the dialog is closed and the inputs
     * keep their text.
     */
    protected void onCancelled() {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    protected void onPostExecute(Object result) {
        handleChangePasswordResult((String) result);
    }

    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("正在设置资金密码...");
        this.progressDialog.setOnCancelListener(new PabChangePasswordCancelListener(this));
        this.progressDialog.setOnKeyListener(new PabChangePasswordKeyListener(this));
        this.progressDialog.show();
    }
}
