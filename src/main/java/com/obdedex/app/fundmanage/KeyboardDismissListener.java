/*
 * On a touch-down while any view in the activity has focus, hides the soft keyboard using the
 * amount field's window token and clears focus from all six fund inputs. It returns false, so the
 * touched view still receives the event.
 */
package com.obdedex.app.fundmanage;

import android.view.MotionEvent;
import android.view.View;

class KeyboardDismissListener implements View.OnTouchListener {

	private final ICBCFundManageActivity activity;

	KeyboardDismissListener(ICBCFundManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.amountInput.getWindowToken(), 0);
			activity.amountInput.clearFocus();
			activity.passwordInput.clearFocus();
			activity.signPasswordInput.clearFocus();
			activity.signRePasswordInput.clearFocus();
			activity.oldPasswordInput.clearFocus();
			activity.rePasswordInput.clearFocus();
		}
		return false;
	}

}
