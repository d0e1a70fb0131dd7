/*
 * Sends a deposit or withdrawal of the typed amount for the stored account in the background. The
 * constructor's transactionType chooses both the label used in the dialog and toast text and the
 * endpoint that is called. onPreExecute shows a cancelable progress dialog, doInBackground calls
 * requestDepositWithdraw, and onPostExecute passes the raw response to
 * handleDepositWithdrawResult. A successful transfer asks the activity's app object to refresh the
 * account info.
 */
package com.obdedex.app.fundmanage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONObject;

import com.obdedex.z5.app.parse.ApiClient;

final class CcbDepositWithdrawTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private int transactionType;
    private CCBFundManageActivity context;
    private String typeLabel;
    final CCBFundManageActivity activity;

    public CcbDepositWithdrawTask(CCBFundManageActivity activity, CCBFundManageActivity dialogContext, int transactionType) {
        this.activity = activity;
        this.transactionType = transactionType;
        this.context = dialogContext;
        // Only 1 selects the deposit label. Any other value, such as 0 or 2, selects the
        // withdrawal label, which matches the endpoint choice in requestDepositWithdraw.
        this.typeLabel = (this.transactionType == 1 ? "入金" : "出金");
    }

    protected String requestDepositWithdraw(Void[] params) {
        try {
            HashMap map = new HashMap();
            map.put("tsUserId", this.activity.account.getTsUserId());
            // The amount is sent as a Double, so text 12.50 becomes 12.5. Empty or non-numeric
            // text throws NumberFormatException, and the method then returns null.
            map.put("amount", Double.parseDouble(this.activity.amountEdit.getText().toString()));
            map.put("fundPassword", this.activity.passwordEdit.getText());
            if (this.transactionType == 1) {
                return ApiClient.request(this.activity.baseUrl + "clientDeposit", map);
            }
            return ApiClient.request(this.activity.baseUrl + "clientWithdrawal", map);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    protected void handleDepositWithdrawResult(String result) {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result);
            // On code 0 the toast joins the type label with the success suffix, and the amount and
            // password fields are cleared before the account refresh.
            if (0 == json.getInt("code")) {
                Toast.makeText(this.context, this.typeLabel + "成功!", Toast.LENGTH_LONG).show();
                this.activity.amountEdit.setText("");
                this.activity.passwordEdit.setText("");
                this.activity.app.refreshAccountInfo();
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
        return requestDepositWithdraw(null);
    }

    protected void onCancelled() {
        if (this.progressDialog.isShowing())
            this.progressDialog.dismiss();
    }

    protected void onPostExecute(Object result) {
        handleDepositWithdrawResult((String) result);
    }

    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("正在进行" + this.typeLabel + "操作...");
        this.progressDialog.setOnCancelListener(new CcbDepositWithdrawCancelListener(this));
        this.progressDialog.setOnKeyListener(new CcbDepositWithdrawKeyListener(this));
        this.progressDialog.show();
    }
}
