package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

/**
 * Changes the CCB fund password using the old and new password fields.
 */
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
    protected String requestChangePassword(Void[] paramArrayOfVoid) {
        try {
            HashMap localHashMap = new HashMap();
            localHashMap.put("tsUserId", this.activity.account.getTsUserId());
            // The new password is sent untrimmed, unlike CcbSetPasswordTask.
            localHashMap.put("newPassword", this.activity.passwordEdit.getText().toString());
            localHashMap.put("oldPassword", this.activity.oldPasswordEdit.getText().toString());
            return ApiClient.request(this.activity.baseUrl + "changePassword", localHashMap);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * A null or malformed response throws into the catch and shows the generic busy toast.
     */
    protected void handleChangePasswordResult(String paramString) {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (0 == localJSONObject.getInt("code")) {
                Toast.makeText(this.context, "设置资金密码成功!", Toast.LENGTH_LONG).show();
                // The fields are cleared only on success, so a failure leaves the input for
                // correction.
                this.activity.passwordEdit.setText("");
                this.activity.oldPasswordEdit.setText("");
                this.activity.rePasswordEdit.setText("");
                return;
            }
            // Server code 1504280125 drops the stored bank card
            if (1504280125 == localJSONObject.getInt("code"))
                this.activity.account = null;
            // Any other nonzero code shows the server-provided message.
            Toast.makeText(this.context, localJSONObject.getString("message"), Toast.LENGTH_LONG).show();
            return;
        } catch (Exception localException) {
            Toast.makeText(this.context, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
            localException.printStackTrace();
        }
    }

    protected Object doInBackground(Object[] params) {
        return requestChangePassword(null);
    }

    /**
     * cancel(true) skips onPostExecute, so only the dialog is closed.
     */
    protected void onCancelled() {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    protected void onPostExecute(Object result) {
        handleChangePasswordResult((String) result);
    }

    /**
     * Outside touches are ignored, and back is consumed by the key listener.
     */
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
