/*
 * Ties a checkbox to its price field: checking the box focuses the field, moves the cursor to the
 * end and forces the soft keyboard open, and unchecking it clears the focus.
 */
package com.obdedex.app.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

class WarningInfoFocusToggleListener implements CompoundButton.OnCheckedChangeListener {

	final WarinigInfoSettingActivity activity;
	private EditText editText;
	
	public WarningInfoFocusToggleListener(WarinigInfoSettingActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			editText.requestFocus();
			// For the text 12.5 the cursor lands at 4, after the last character.
			editText.setSelection(editText.getText().toString().trim().length());
			activity.inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		} else {
			editText.clearFocus();
		}
	}
}
