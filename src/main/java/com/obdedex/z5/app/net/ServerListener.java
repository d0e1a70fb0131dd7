/*
 * Listens on a background thread for pushed news through a ZeroMQ SUB socket that subscribes to
 * every message from the app's news server. Each non-empty parsed list is posted to
 * NewsListFragment with code 702. It runs while the app is syncing and the flag is set, and it
 * follows changes of the news server address.
 */
package com.obdedex.z5.app.net;

import org.zeromq.ZMQ;
import android.app.Activity;
import android.util.Log;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.fragment.NewsListFragment;
import com.obdedex.z5.app.parse.ApiClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.List;

public class ServerListener implements Runnable {

	private ZMQ.Context socketFactory = null;
	private ZMQ.Socket connection = null;
	private MyApplication app;
	private volatile boolean running;
	private Thread thread;
	private String server;

	public ServerListener(Activity activity, String server) {
		super();
		this.server = server;
		if (socketFactory == null)
			socketFactory = ZMQ.context(1);
		running = true;
		app = (MyApplication) activity.getApplication();
		thread = new Thread(this);
		thread.start();
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (app.isSyncing && running) {
			try {
				// A changed address drops the socket so the next pass connects to the new one, and
				// a null address stops the loop. A null server given to the constructor throws
				// here, and the catch then takes the current address.
				if (!server.equals(app.getNewsServer())) {
					connection = null;
					server = app.getNewsServer();
					if (server == null) {
						running = false;
					}
					continue;
				}
				if (connection == null) {
					// Each new connection gets a new context.
					socketFactory = ZMQ.context(1);
					connection = socketFactory.socket(ZMQ.SUB);
					connection.subscribe(ZMQ.SUBSCRIPTION_ALL);
					connection.connect("tcp://" + server + ":" + AppConfig.newsPushPort);
				}
				// No receive timeout is set, so this waits until a message arrives.
				String message = ApiClient.decodeResponse(connection.recv());
				Log.i(getClass().getName(), message);
				List newsItems = JsonParser.parseNewsList(message);
				if (!newsItems.isEmpty()) {
					app.getMessageDispatcher().sendObjectMessage(NewsListFragment.class, 702, newsItems);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// After any error the socket is rebuilt on the next pass, using the app's current
				// news server.
				connection = null;
				server = app.getNewsServer();
				if (server == null)
					running = false;
			}
		}
		// The socket is closed here, by the thread that uses it, once the loop ends.
		if (connection != null)
			connection.close();
	}
}
