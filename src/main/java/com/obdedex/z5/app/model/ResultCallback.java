/*
 * Two callbacks: onDone with no data, and onMessage carrying a string.
 */
package com.obdedex.z5.app.model;

public interface ResultCallback {
	
	void  onDone();
	
	void  onMessage(String message);
}
