/*
 * On each touch-down while some view has focus, hides the soft keyboard and clears focus from all
 * six input fields on the activity. It returns false, so the touch still reaches the view's own
 * handlers.
 */
package com.obdedex.app.fundmanage;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardOnTouchListener implements android.view.View.OnTouchListener {
    final PABFundManageActivtiy activity;

    HideKeyboardOnTouchListener(PABFundManageActivtiy fundManageActivtiy) {
        super();
        activity = fundManageActivtiy;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {            	
        	// The window token comes from amountInput, whichever field had focus.
        	activity.inputMethodManager.hideSoftInputFromWindow(activity.amountInput.getWindowToken(), 0);
            activity.amountInput.clearFocus();
            activity.passwordInput.clearFocus();
            activity.newPasswordInput.clearFocus();
            activity.confirmPasswordInput.clearFocus();
            activity.oldPasswordInput.clearFocus();
            activity.rePasswordInput.clearFocus();
        }
        return false;
    }
}
