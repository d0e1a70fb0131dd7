/*
 * Runs a balance lookup off the UI thread and shows the result on the activity. onPreExecute shows
 * a progress dialog, doInBackground posts the account id and typed fund password to the
 * accountQuery endpoint, and onPostExecute passes the raw JSON text to handleResponse.
 * handleResponse closes the dialog and either updates the balance view or shows a toast. The task
 * reads the activity's shared account field and may set it to null, so a later task sees the null.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import com.obdedex.z5.app.parse.ApiClient;
import org.json.JSONArray;
import org.json.JSONObject;

final class BalanceQueryTask extends AsyncTask {
    private ProgressDialog progressDialog;
    /**
     * Used for the dialog and the toasts; the constructor receives it separately from activity,
     * whose fields the task reads and writes.
     */
    private PABFundManageActivtiy context;
    final PABFundManageActivtiy activity;

    public BalanceQueryTask(PABFundManageActivtiy fundManageActivtiy, PABFundManageActivtiy dialogContext) {
        super();
        activity = fundManageActivtiy;
        context = dialogContext;
    }

    /**
     * tsUserId comes from getTsUserId. A null account throws, returning null.
     */
    protected String sendRequest(Void params[]) {
        String s;
        Map map;
        try {
            map = new HashMap();
            map.put("tsUserId", activity.account.getTsUserId());
            map.put("fundPassword", activity.passwordInput.getText().toString());
            s = ApiClient.post((new StringBuilder())
                .append(activity.baseUrl).append("accountQuery").toString(), map);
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
            // A null result from sendRequest cannot be parsed and throws, so network failures end
            // in the catch and show the fallback toast.
            JSONObject jsonobject = new JSONObject(s);
            if(jsonobject.getInt("code") == 0) {
                JSONArray jsonarray = jsonobject.getJSONArray("rows");
                // Shows the amount of the first row only: a double of 1234.5 gives the text 余额:
                // 1234.5, and 100 gives 余额: 100.0. An empty rows array throws here, and the
                // password field is then left as it was.
                activity.balanceView.setText((new StringBuilder()).append("余额: ")
                    .append(jsonarray.getJSONObject(0).getDouble("amount")).toString());
                activity.passwordInput.setText("");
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
        progressDialog.setMessage("正在查询余额...");
        progressDialog.setOnCancelListener(new BalanceQueryCancelListener(this));
        progressDialog.setOnKeyListener(new BalanceQueryKeyListener(this));
        progressDialog.show();
    }
}
