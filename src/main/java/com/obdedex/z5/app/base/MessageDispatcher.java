/*
 * Routes Android Handler messages to receivers keyed by any object, usually a class. A receiver
 * registers its Handler under a key, and senders address it by the same key. A send to a key with
 * no registration is dropped without error. Every method synchronizes on the single shared
 * instance.
 */
package com.obdedex.z5.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义消息管理分发器 功能：管理传输消息
 */
public class MessageDispatcher
{
	private static MessageDispatcher instance;
	/**
	 * Map from key object to Handler. Keys compare by equals, so one class key maps to at most one
	 * Handler at a time.
	 */
	private Map handlers = new HashMap();

	private MessageDispatcher()
	{

	}

	public static synchronized MessageDispatcher getInstance()
	{
		if (instance == null)
		{
			instance = new MessageDispatcher();
		}

		return instance;
	}

	/**
	 * Pending messages and callbacks are purged before removal, so a receiver that has gone away
	 * gets nothing that was queued earlier.
	 */
	public synchronized void unregister(Object handlerId)
	{
		if (handlers.containsKey(handlerId))
		{
			((Handler) handlers.get(handlerId)).removeCallbacksAndMessages(null);
			handlers.remove(handlerId);
		}
	}

	public synchronized void sendEmptyMessage2(Object handlerId, int what)
	{
		if (handlers.containsKey(handlerId))
		{
			((Handler) handlers.get(handlerId)).sendEmptyMessage(what);
		}
	}

	public synchronized void sendBundleMessage(Object handlerId, int what, Bundle bundle)
	{
		if (handlers.containsKey(handlerId))
		{
			Message msg = ((Handler) handlers.get(handlerId)).obtainMessage();
			msg.what = what;
			msg.setData(bundle);
			((Handler) handlers.get(handlerId)).sendMessage(msg);
		}
	}

	public synchronized void sendObjectMessage(Object handlerId, int what, Object object)
	{
		if (handlers.containsKey(handlerId))
		{
			Message msg = ((Handler) handlers.get(handlerId)).obtainMessage();
			msg.what = what;
			msg.obj = object;
			((Handler) handlers.get(handlerId)).sendMessage(msg);
		}
	}

	/**
	 * Registering under a key that is already in use first purges the old Handler's queue. After
	 * that, only the newest registration receives messages.
	 */
	public synchronized void register(Object handlerId, Handler handler)
	{
		if (handlers.containsKey(handlerId))
		{
			((Handler) handlers.get(handlerId)).removeCallbacksAndMessages(null);
			handlers.remove(handlerId);
		}
		handlers.put(handlerId, handler);
	}

	/**
	 * Unlike unregister, clear drops the entries without purging their queues.
	 */
	public synchronized void clear()
	{
		handlers.clear();
	}
}
