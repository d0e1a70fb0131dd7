/*
 * Hides the soft keyboard and clears focus from the fund screen's six input fields when a touch
 * starts while some view holds focus and has a window token.
 */
package com.obdedex.app.fundmanage;

import android.view.MotionEvent;
import android.view.View;

class CcbFundManageTouchListener implements View.OnTouchListener {
	final CCBFundManageActivity activity;

    CcbFundManageTouchListener(CCBFundManageActivity cCBFundManageActivity) {
        this.activity = cCBFundManageActivity;
	}

	// Hides the soft keyboard and clears input focus on touch down
	public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && this.activity.getCurrentFocus() != null
                && this.activity.getCurrentFocus().getWindowToken() != null) {
            // The keyboard is hidden through amountEdit's window token, whichever field currently
            // has focus.
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.amountEdit.getWindowToken(), 0);
            this.activity.amountEdit.clearFocus();
            this.activity.passwordEdit.clearFocus();
            this.activity.confirmPasswordEdit.clearFocus();
            this.activity.newPasswordEdit.clearFocus();
            this.activity.oldPasswordEdit.clearFocus();
            this.activity.rePasswordEdit.clearFocus();
		}
		// Returning false leaves the touch unconsumed, so the touched view still receives and
		// handles it.
		return false;
	}
}
