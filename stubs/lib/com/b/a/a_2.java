/*
 * Stand-in for the configuration entry of a third-party analytics SDK that can't be had here.
 * It records nothing; it only lets the app's calls run.
 */
package com.b.a;

public class a_2 {

	/** Stand-in for the SDK's set-up call (the app passes its preferences name). */
	public static void a(String name) {
	}
}
