/*
 * Sends a deposit or a withdrawal, chosen by the type given to the constructor, and reports the
 * outcome. onPreExecute shows a dialog naming the operation, and sendRequest posts the user id,
 * amount and fund password to one of two endpoints. On success handleResponse clears the inputs
 * and asks the app to refresh account info; otherwise it shows the server message. The activity's
 * shared account field may be set to null here.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.obdedex.z5.app.parse.ApiClient;
import org.json.JSONObject;

final class DepositWithdrawTask extends AsyncTask {
    /**
     * 1 selects deposit; any other value, such as 2, selects withdrawal, both for the endpoint and
     * for operationName.
     */
    private int transactionType;
    /**
     * Label used in the dialog and the success toast, fixed once in the constructor from
     * transactionType.
     */
    private String operationName;
    private ProgressDialog progressDialog;
    private PABFundManageActivtiy context;
    final PABFundManageActivtiy activity;

    public DepositWithdrawTask(
            PABFundManageActivtiy fundManageActivtiy,
            PABFundManageActivtiy dialogContext, int type) {
        super();
        activity = fundManageActivtiy;
        transactionType = type;
        context = dialogContext;
        operationName = transactionType == 1 ? "入金" : "出金";
    }

    protected String sendRequest(Void params[]) {
        String s;
        try {
            Map map = new HashMap();
            // tsUserId is filled from getTsUserId, not getIdNo.
            map.put("tsUserId", activity.account.getTsUserId());
            // An empty or non-numeric amount makes parseDouble throw, so sendRequest returns null
            // and the user sees the fallback toast. An input of 12.5 is sent as the Double 12.5.
            map.put("amount", Double.parseDouble(activity.amountInput.getText().toString()));
            map.put("fundPassword", activity.passwordInput.getText());
            s = transactionType == 1 ? ApiClient.post((new StringBuilder())
            	.append(activity.baseUrl).append("clientDeposit").toString(), map)
            	: ApiClient.post((new StringBuilder())
            	.append(activity.baseUrl).append("clientWithdrawal").toString(), map);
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
            // A null result from a failed request throws on parsing and falls to the catch.
            JSONObject jsonobject = new JSONObject(s);
            if(jsonobject.getInt("code") == 0) {
                // With type 1 the toast reads 入金成功!, and with any other type it reads 出金成功!.
                Toast.makeText(context, (new StringBuilder()).append(operationName).append("成功!").toString(), Toast.LENGTH_LONG).show();
                activity.amountInput.setText("");
                activity.passwordInput.setText("");
                activity.app.refreshAccountInfo();
            } else {
                // this server code drops the cached account
                if(1504280125 == jsonobject.getInt("code")) {
                	activity.account = null;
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
        progressDialog.setMessage((new StringBuilder()).append("正在进行").append(operationName).append("操作...").toString());
        progressDialog.setOnCancelListener(new DepositWithdrawCancelListener(this));
        progressDialog.setOnKeyListener(new DepositWithdrawKeyListener(this));
        progressDialog.show();
    }
}
