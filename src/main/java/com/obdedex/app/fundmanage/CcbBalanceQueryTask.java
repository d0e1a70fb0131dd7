/*
 * Queries the stored account's fund balance in the background and shows it on the fund screen.
 * onPreExecute opens a cancelable progress dialog. doInBackground posts the user id and the typed
 * fund password to the accountQuery endpoint through requestBalance. onPostExecute passes the raw
 * JSON text to handleBalanceResult, which closes the dialog and updates the views. Views and
 * account state are read from activity, while the dialog and toasts use context.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

final class CcbBalanceQueryTask extends AsyncTask {
    private ProgressDialog progressDialog;
    /**
     * Context for the progress dialog and toasts. The constructor takes it separately from
     * activity, though both have the same type.
     */
    private CCBFundManageActivity context;
    final CCBFundManageActivity activity;

    public CcbBalanceQueryTask(CCBFundManageActivity activity, CCBFundManageActivity dialogContext) {
        this.activity = activity;
        this.context = dialogContext;
    }

    /**
     * Returns null on any exception. After account is cleared, getTsUserId throws and the result is
     * null.
     */
    protected String requestBalance(Void[] params) {
        try {
            HashMap map = new HashMap();
            map.put("tsUserId", this.activity.account.getTsUserId());
            map.put("fundPassword", this.activity.passwordEdit.getText().toString());
            return ApiClient.request(this.activity.baseUrl + "accountQuery", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    protected void handleBalanceResult(String result) {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result);
            // Code 0 reads only the first entry of rows, and an empty rows array throws and falls
            // to the network-busy toast. For an amount of 1234.5, the label shows the balance
            // prefix followed by 1234.5.
            if (0 == json.getInt("code")) {
                JSONArray rows = json.getJSONArray("rows");
                JSONObject row = rows.getJSONObject(0);
                double amount = row.getDouble("amount");
                this.activity.balanceView.setText("余额: " + amount);
                // Clears the typed fund password after a successful query so it is not left in the
                // field.
                this.activity.passwordEdit.setText("");
                return;
            }
            // Server code 1504280125 drops the stored bank card
            if (1504280125 == json.getInt("code"))
                this.activity.account = null;
            Toast.makeText(this.context, json.getString("message"),
                    Toast.LENGTH_LONG).show();
            return;
        } catch (Exception exception) {
            Toast.makeText(this.context, "网络繁忙，请稍后再重试!", Toast.LENGTH_LONG).show();
            exception.printStackTrace();
        }
    }

    protected Object doInBackground(Object[] params) {
        return requestBalance(null);
    }

    protected void onCancelled() {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    protected void onPostExecute(Object result) {
        handleBalanceResult((String) result);
    }

    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("正在查询余额...");
        this.progressDialog.setOnCancelListener(new CcbBalanceQueryCancelListener(this));
        this.progressDialog.setOnKeyListener(new CcbBalanceQueryKeyListener(this));
        this.progressDialog.show();
    }
}
