/*
 * Ends the account's contract in the background. onPreExecute shows a progress dialog, and
 * sendRequest posts the user id and fund password to delAccountQuery. handleResponse closes the
 * dialog and then either finishes the owning activity or shows the server message, setting the
 * shared account to null on one error code.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.obdedex.z5.app.parse.ApiClient;
import org.json.JSONObject;

final class TerminateContractTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private ICBCFundManageActivity context;
    final ICBCFundManageActivity owner;

    public TerminateContractTask(ICBCFundManageActivity activity, ICBCFundManageActivity dialogContext) {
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
            // The fund password is sent untrimmed, exactly as typed.
            map.put("fundPassword", owner.passwordInput.getText().toString());
            s = ApiClient.post((new StringBuilder())
                .append(owner.baseUrl).append("delAccountQuery").toString(), map);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        return s;
    }

    protected void handleResponse(String s) {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // A null from a failed request throws on parsing, so the catch shows the fallback
            // toast and the activity stays open.
            JSONObject jsonobject = new JSONObject(s);
            if(jsonobject.getInt("code") == 0) {
                // The success toast uses owner rather than context, and owner is finished right
                // after, so the screen closes once the contract ends.
                Toast.makeText(owner, "解约成功", Toast.LENGTH_LONG).show();
                owner.finish();
            } else {
                // this server code drops the cached account
                if(1504280125 == jsonobject.getInt("code")) {
                    owner.account = null;
                }
                // getString throws if message is absent, which also ends in the fallback toast.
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
        // Created here, on the UI thread before doInBackground, so handleResponse and onCancelled
        // find it set.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在解约...");
        progressDialog.setOnCancelListener(new TerminateContractCancelListener(this));
        progressDialog.setOnKeyListener(new TerminateContractKeyListener(this));
        progressDialog.show();
    }
}
