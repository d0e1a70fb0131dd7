/*
 * Stand-in for the event and life-cycle entry of a third-party analytics SDK that can't be had
 * here. Every call is a no-op; it only lets the app's calls run.
 */
package com.b.a;

import android.content.Context;

public class AnalyticsAgent {

	private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

	/** The SDK's instance accessor. */
	public static AnalyticsAgent getInstance() {
		return INSTANCE;
	}

	/** Start-up call, made once on the instance by the application outside debug mode. */
	public void start(Context context) {
	}

	/** On-pause report. */
	public static void onPause(Context context) {
	}

	/** Event report. */
	public static void onEvent(Context context, String event) {
	}

	/** On-resume report. */
	public static void onResume(Context context) {
	}

	/** Report sent before the process is killed. */
	public static void onKillProcess(Context context) {
	}
}
