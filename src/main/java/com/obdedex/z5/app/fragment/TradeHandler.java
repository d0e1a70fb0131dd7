/*
 * Handles the trade fragment's dispatcher messages. It holds the fragment through a weak
 * reference, so queued messages do not keep it reachable. Once the fragment has been collected,
 * messages are ignored.
 */
package com.obdedex.z5.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class TradeHandler extends Handler
{
	WeakReference fragmentRef;

	public TradeHandler(TradeFragment fragment)
	{
		this.fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg)
	{
		TradeFragment fragment = (TradeFragment) this.fragmentRef.get();
		if (fragment == null) return;

		switch (msg.what)
		{
		case 2:
			fragment.refreshAccountInfo();
			break;
		case 3:
			Toast.makeText(fragment.getActivity(), "刷新用户失败", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			// Message 5 carries the profit in obj, which must not be null and whose toString must
			// parse as a double, or this throws.
			fragment.updateProfit(Double.parseDouble(msg.obj.toString()));
			break;
		default:
			break;
		}
	}
}
