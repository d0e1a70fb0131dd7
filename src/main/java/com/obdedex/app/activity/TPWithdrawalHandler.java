/*
 * Turns status codes from WithdrawalRangeThread and WithdrawalApplyTask into UI changes on
 * TPWithdrawalActivity, closing the shared progress dialog first for every message. Code 1 means
 * the range could not be loaded and closes the screen. Code 2 shows the loaded minimum and maximum
 * and pre-fills the amount. Code 3 shows a "network busy, try again later" toast for a failed
 * request. Code 4 reports a successful application and closes the screen. Code 5 shows the
 * server's message text taken from msg.obj.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 出金Handler
 */
class TPWithdrawalHandler extends Handler {

    private WeakReference activityRef;

    public TPWithdrawalHandler(TPWithdrawalActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        TPWithdrawalActivity activity = (TPWithdrawalActivity) activityRef.get();
        // If the activity has been collected, the screen is gone and the message is dropped.
        if (activity == null) return;

        if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();

        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "网络繁忙,请稍后重试!", Toast.LENGTH_LONG).show();
                activity.finish();
                break;
            case 2:
                activity.minView.setText("注1:每次出金金额需≥" + activity.minAmount +"元");
                activity.maxView.setText("注2:每次出金金额需≤" + activity.maxAmount + "元");
                // Pre-fills the input with the server's minimum string, which WithdrawalApplyTask
                // later parses after stripping commas.
                activity.amountInput.setText(activity.minAmount);
                break;

            case 3:
                Toast.makeText(activity, "网络繁忙,请稍后重试!", Toast.LENGTH_LONG).show();
                break;

            case 4:
                Toast.makeText(activity, "申请出金成功", Toast.LENGTH_LONG).show();
                activity.finish();
                break;

            case 5:
                // Both senders put the server's message string in obj for code 5.
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
