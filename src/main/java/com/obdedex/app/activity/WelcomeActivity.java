package com.obdedex.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.parse.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash screen and launcher. A background thread asks app.upgradePath for the update info; the
 * reply (message 1) or a failure (message 0) ends the splash through WelcomeHandler.
 */
public class WelcomeActivity extends BaseActivity implements Runnable {

	/** Shortest time the splash stays up, in ms */
	private static final long MIN_SHOW_TIME = 1000;

	private WelcomeHandler handler;

	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		handler = new WelcomeHandler(this);
		startTime = SystemClock.uptimeMillis();
		// startTime is set before the thread starts, so the minimum show time counts from here.
		new Thread(this).start();
	}

	/** Fetches the update info for the installed version. */
	@Override
	public void run() {
		long delay;
		try {
			Map params = new HashMap();
			params.put("merchant", app.merchantName);
			params.put("versionCode", String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
			String reply = ApiClient.request(app.upgradePath, params);
			// Waits only for the rest of MIN_SHOW_TIME. A reply after 300 ms is delivered 700 ms
			// later, and one after 1500 ms goes out at once, since max keeps the delay at 0.
			delay = Math.max(0, MIN_SHOW_TIME - (SystemClock.uptimeMillis() - startTime));
			handler.sendMessageDelayed(handler.obtainMessage(1, reply), delay);
		} catch (Exception e) {
			e.printStackTrace();
			delay = Math.max(0, MIN_SHOW_TIME - (SystemClock.uptimeMillis() - startTime));
			// A failure gets the same minimum show time as a reply.
			handler.sendEmptyMessageDelayed(0, delay);
		}
	}

	/** Back is ignored while the splash is up. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back. Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
