/*
 * Hides the soft keyboard when a touch starts while a focused view of TPWithdrawalActivity holds a
 * window token. It returns false so the touch still reaches the view's normal handling.
 */
package com.obdedex.app.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏监听器
 */
class TPWithdrawalTouchListener implements View.OnTouchListener {

    final TPWithdrawalActivity activity;

    TPWithdrawalTouchListener(TPWithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.activity.getCurrentFocus() != null && this.activity
                    .getCurrentFocus().getWindowToken() != null) {
                this.activity.hideKeyboard();
            }
        }
        return false;
    }
}
