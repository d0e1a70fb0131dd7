/*
 * Stand-in for the configuration entry of a third-party analytics SDK that can't be had here.
 * It records nothing; it only lets the app's calls run.
 */
package com.b.a;

public class AnalyticsConfig {

	/** Stand-in for the SDK's set-up call (the app passes its preferences name). */
	public static void setPreferencesName(String name) {
	}
}
