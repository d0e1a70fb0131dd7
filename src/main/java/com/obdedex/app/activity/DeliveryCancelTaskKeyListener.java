/*
 * Key filter for the delivery-cancel progress dialog: returning true consumes back and search
 * presses so they cannot close it, and every other key passes through.
 */
package com.obdedex.app.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DeliveryCancelTaskKeyListener implements DialogInterface.OnKeyListener {
	
	final DeliveryCancelTask task;
	
	DeliveryCancelTaskKeyListener(DeliveryCancelTask dct) {
		task = dct;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_SEARCH
				|| keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
