/*
 * When the user cancels the activity's progress dialog, this dismisses the dialog and finishes
 * TPWithdrawalActivity, so backing out of the wait leaves the withdrawal screen.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;

/**
 * 向服务器请求数据提示框事件的控制器
 */
class TPWithdrawalCancelListener implements DialogInterface.OnCancelListener {

    final TPWithdrawalActivity activity;

    TPWithdrawalCancelListener(TPWithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.progressDialog.dismiss();
        this.activity.finish();
    }
}
