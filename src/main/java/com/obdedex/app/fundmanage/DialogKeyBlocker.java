/*
 * Dialog key listener that reports the search and back keys as handled, so the dialog does not act
 * on them, and leaves every other key to default handling.
 */
package com.obdedex.app.fundmanage;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyBlocker implements android.content.DialogInterface.OnKeyListener
{
	final FundTransferTask owner;

	DialogKeyBlocker(final FundTransferTask owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
	{
		return (keyCode==KeyEvent.KEYCODE_SEARCH || keyCode==KeyEvent.KEYCODE_BACK);
	}
}
