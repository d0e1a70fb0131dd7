/*
 * Hands the activity's share content to its shareMsg method when share is tapped, with the
 * activity as context.
 */
package com.obdedex.app.activity;

import android.view.View;

class InviteCodeShareListener implements View.OnClickListener {

	final InviteCodeActivity activity;
	
	InviteCodeShareListener(InviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareMsg(activity, activity.shareContent);
	}

}
