/*
 * Signs the account up for fund transfers and switches the screen on success. onPreExecute shows a
 * progress dialog, and sendRequest posts the user id and the confirmed password to
 * rgstAccountQuery. handleResponse then either marks the account bound, prepares the deposit page
 * and swaps the sign layout for the fund manage layout, or shows the server message.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.obdedex.z5.app.parse.ApiClient;
import org.json.JSONObject;

final class SignContractTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private ICBCFundManageActivity context;
    final ICBCFundManageActivity owner;

    public SignContractTask(ICBCFundManageActivity activity, ICBCFundManageActivity dialogContext) {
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
            // Unlike in the other tasks, the password is trimmed, so surrounding spaces are not
            // sent; '  abc ' goes out as 'abc'.
            map.put("fundPassword", owner.signRePasswordInput.getText().toString().trim());
            s = ApiClient.post((new StringBuilder())
                .append(owner.baseUrl).append("rgstAccountQuery").toString(), map);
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
            // A null from a failed request throws on parsing and lands in the catch with the
            // fallback toast.
            JSONObject jsonobject = new JSONObject(s);
            if(jsonobject.getInt("code") == 0) {
                Toast.makeText(context, "签约成功!", Toast.LENGTH_LONG).show();
                // Binding is set before the layouts change; if the account is null, this throws
                // and the catch shows the fallback toast without switching layouts.
                owner.account.setBinding(true);
                owner.initDepositPage();
                owner.signLayout.setVisibility(View.GONE);
                owner.fundManageLayout.setVisibility(View.VISIBLE);
            } else {
                // No response code sets the account to null here, unlike in the balance, password
                // and transfer tasks.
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
        progressDialog.setMessage("正在签约...");
        progressDialog.setOnCancelListener(new SignContractCancelListener(this));
        progressDialog.setOnKeyListener(new SignContractKeyListener(this));
        progressDialog.show();
    }
}
