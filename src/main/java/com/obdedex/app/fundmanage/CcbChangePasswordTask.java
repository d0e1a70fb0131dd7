/*
 * Changes the fund password for the stored account in the background. onPreExecute shows a
 * cancelable progress dialog. doInBackground sends the user id and the new and old passwords to
 * the changePassword endpoint. onPostExecute passes the raw response to
 * handleChangePasswordResult, which dismisses the dialog and reports the outcome by toast. The new
 * password comes from passwordEdit, and rePasswordEdit is only cleared here, never sent.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

final class CcbChangePasswordTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private CCBFundManageActivity context;
    final CCBFundManageActivity activity;

    public CcbChangePasswordTask(CCBFundManageActivity activity, CCBFundManageActivity dialogContext) {
        this.activity = activity;
        this.context = dialogContext;
    }

    /**
     * Returns null on any exception, including a null account after code 1504280125.
     */
    protected String requestChangePassword(Void[] params) {
        try {
            HashMap map = new HashMap();
            map.put("tsUserId", this.activity.account.getTsUserId());
            // The new password is sent untrimmed, unlike the set-password task, which trims its
            // input.
            map.put("newPassword", this.activity.passwordEdit.getText().toString());
            map.put("oldPassword", this.activity.oldPasswordEdit.getText().toString());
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
            // Code 0 clears all three password fields, so a repeat submission starts empty.
            if (0 == json.getInt("code")) {
                Toast.makeText(this.context, "设置资金密码成功!", Toast.LENGTH_LONG).show();
                this.activity.passwordEdit.setText("");
                this.activity.oldPasswordEdit.setText("");
                this.activity.rePasswordEdit.setText("");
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
     * Runs in place of onPostExecute after cancel, so only the dialog is closed and the fields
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
        this.progressDialog.setMessage("正在修改资金密码...");
        this.progressDialog.setOnCancelListener(new CcbChangePasswordCancelListener(this));
        this.progressDialog.setOnKeyListener(new CcbChangePasswordKeyListener(this));
        this.progressDialog.show();
    }
}
