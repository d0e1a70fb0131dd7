/*
 * Loads the minimum and maximum withdrawal amounts on a plain background thread and hands the
 * outcome to TPWithdrawalActivity's handler. The withdrawalRange endpoint is called with no
 * parameters. On code 0 the thread stores data's withdrawalsAmountMin and withdrawalsAmountMax as
 * strings on the activity before posting message 2, so the handler reads the new values. Another
 * code posts message 5 with the server's message, and a null reply or any exception posts 1, which
 * closes the screen.
 */
package com.obdedex.app.activity;

import android.os.Message;

import com.obdedex.z5.app.parse.ApiClient;

import org.json.JSONObject;

/**
 * 开始向服务器请求出金范围数据的线程
 */
class WithdrawalRangeThread extends Thread {

    final TPWithdrawalActivity activity;

    WithdrawalRangeThread(TPWithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String result = ApiClient.request(this.activity.baseUrl + "index.php/externalInterface/withdrawalRange" , null);

            if (result != null) {
                JSONObject jo = new JSONObject(result);

                if (jo.getInt("code") == 0) {
                    jo = jo.getJSONObject("data");
                    this.activity.minAmount = jo.getString("withdrawalsAmountMin");
                    this.activity.maxAmount = jo.getString("withdrawalsAmountMax");
                    this.activity.handler.sendEmptyMessage(2);
                } else {
                    // If a failing reply has no message key, getString throws and the catch posts
                    // message 1 instead.
                    String message = jo.getString("message");
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = message;
                    this.activity.handler.sendMessage(msg);
                }
            } else {
                this.activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(1);
        }

    }
}
