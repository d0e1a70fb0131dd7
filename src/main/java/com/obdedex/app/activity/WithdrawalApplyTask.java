/*
 * Submits a withdrawal request for the amount typed in TPWithdrawalActivity and reports back
 * through the activity's handler. onPreExecute reuses the activity's progress dialog with a
 * withdrawal message. doInBackground posts the username, the amount and a digest to the
 * withdrawalApply endpoint under the activity's baseUrl. Code 0 sends message 4, another code
 * sends message 5 with the server's message, and a null reply or any exception inside the try
 * sends 3. The handler dismisses the dialog for each of these messages.
 */
package com.obdedex.app.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.obdedex.z5.app.parse.ApiClient;
import com.obdedex.z5.app.parse.Encryptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 向服务器发送出金请求信息的异步任务类
 */
final class WithdrawalApplyTask extends AsyncTask<Void, Void, String> {

    final TPWithdrawalActivity activity;

    WithdrawalApplyTask(TPWithdrawalActivity activity) {
        this.activity = activity;
    }

    /**
     * 申请出金
     */
    @Override
    protected String doInBackground(Void... params) {
        // Commas are stripped before parsing, so "1,000.50" becomes 1000.5.
        double amount = Double.parseDouble(this.activity.amountInput.getText().toString().replaceAll(",", ""));

        String username = this.activity.app.userInfo.getUsername();

        Map map = new HashMap();
        map.put("username", username);
        map.put("amount", amount);
        // The digest covers the username, the amount as Java formats a double, and a fixed suffix.
        // For example, an entry of 1000 contributes "1000.0" and an entry of 1000.5 contributes
        // "1000.5".
        map.put("md5", Encryptor.md5(username + amount + "<md5-salt>"));

        try {
            String result = ApiClient.request(this.activity.baseUrl + "index.php/externalInterface/withdrawalApply" , map);
            if (result != null) {
                JSONObject jo = new JSONObject(result);

                if (jo.getInt("code") == 0) {
                    this.activity.handler.sendEmptyMessage(4);
                } else {
                    String message = jo.getString("message");
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = message;
                    this.activity.handler.sendMessage(msg);
                }
            } else {
                this.activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(3);
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        // This only closes the dialog; no handler message is sent on cancel.
        if (this.activity.progressDialog.isShowing()) this.activity.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        this.activity.progressDialog.setMessage("正在申请出金");
        this.activity.progressDialog.show();
    }
}
