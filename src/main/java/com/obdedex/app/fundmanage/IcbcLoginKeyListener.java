/*
 * Consumes Search and Back key events on the login progress dialog so they are not processed
 * further; all other keys pass through.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IcbcLoginKeyListener implements DialogInterface.OnKeyListener {

	private final IcbcLoginTask task;

	IcbcLoginKeyListener(IcbcLoginTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}

}
