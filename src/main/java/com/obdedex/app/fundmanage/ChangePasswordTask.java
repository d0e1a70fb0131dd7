/*
 * Submits a fund password change for the signed-in account in the background. onPreExecute shows a
 * progress dialog, and sendRequest posts the user id with the new and old passwords to
 * changePassword. handleResponse closes the dialog, then either clears the three password fields
 * or shows the server message. Any exception while building or sending the request yields null,
 * which handleResponse turns into the fallback busy toast.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.obdedex.z5.app.parse.ApiClient;
import org.json.JSONObject;

final class ChangePasswordTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private ICBCFundManageActivity context;
    final ICBCFundManageActivity owner;

    public ChangePasswordTask(ICBCFundManageActivity activity, ICBCFundManageActivity dialogContext) {
        super();
        owner = activity;
        context = dialogContext;
    }

    protected String sendRequest(Void params[]) {
        String s;
        Map map;
        try {
            map = new HashMap();
            map.put("tsUserId", owner.account.getTsUserId());
            // The new password is read from passwordInput; rePasswordInput is cleared on success
            // but never sent.
            map.put("newPassword", owner.passwordInput.getText().toString());
            map.put("oldPassword", owner.oldPasswordInput.getText().toString());
            s = ApiClient.post((new StringBuilder())
                .append(owner.baseUrl).append("changePassword").toString(), map);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // Returning null rather than rethrowing moves the failure to the UI-thread path, where
            // handleResponse reports it.
            return null;
        }
        return s;
    }

    protected void handleResponse(String s) {
        // The dialog is created in onPreExecute, which AsyncTask runs before the background work,
        // so it is set by the time this runs.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Parsing the null from a failed request throws, which routes the failure to the catch
            // below.
            JSONObject jsonobject = new JSONObject(s);
            // Code 0 means success. Any other code shows the server's message field, and a missing
            // message throws into the catch.
            if(jsonobject.getInt("code") == 0) {
                Toast.makeText(context, "设置资金密码成功!", Toast.LENGTH_LONG).show();
                owner.passwordInput.setText("");
                owner.oldPasswordInput.setText("");
                owner.rePasswordInput.setText("");
            } else {
                // this server code drops the cached account
                if(1504280125 == jsonobject.getInt("code")) {
                    // Dropping the account means the next task that reads
                    // owner.account.getTsUserId() throws inside its try and returns null.
                    owner.account = null;
                }
                Toast.makeText(context, jsonobject.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception exception) {
            Toast.makeText(context, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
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
    }

    protected void onPostExecute(Object result) {
        handleResponse((String)result);
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在设置资金密码...");
        progressDialog.setOnCancelListener(new ChangePasswordCancelListener(this));
        progressDialog.setOnKeyListener(new ChangePasswordKeyListener(this));
        progressDialog.show();
    }
}
