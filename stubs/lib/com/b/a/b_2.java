/*
 * Stand-in for the event and life-cycle entry of a third-party analytics SDK that can't be had
 * here. Every call is a no-op; it only lets the app's calls run.
 */
package com.b.a;

import android.content.Context;

public class b_2 {

	private static final b_2 INSTANCE = new b_2();

	/** The SDK's instance accessor. */
	public static b_2 a() {
		return INSTANCE;
	}

	/** Start-up and on-resume report. */
	public static void a(Context context) {
	}

	/** Event report. */
	public static void a(Context context, String event) {
	}

	/** On-pause report. */
	public static void b(Context context) {
	}

	/** Report sent before the process is killed. */
	public static void c(Context context) {
	}
}
