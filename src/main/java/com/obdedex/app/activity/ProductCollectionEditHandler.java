/*
 * Reacts on the handler's thread to messages for the collection edit screen, either showing a
 * toast or rebuilding the list.
 */
package com.obdedex.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Code 3 warns that nothing is selected; code 4 refreshes the list after a deletion.
 */
class ProductCollectionEditHandler extends Handler {
	
	/**
	 * Held weakly so that pending messages do not keep the edit screen alive, and it is read once
	 * per message.
	 */
	private WeakReference activityRef;

	public ProductCollectionEditHandler(ProductCollectionEditActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ProductCollectionEditActivity activity = (ProductCollectionEditActivity) activityRef.get();
		switch (msg.what) {
		case 3:
			Toast.makeText(activity, "您没有选中任何产品", Toast.LENGTH_LONG).show();
			break;
		case 4:
			activity.refreshAfterDelete();
			break;
		default:
			break;
		}
	}

}
