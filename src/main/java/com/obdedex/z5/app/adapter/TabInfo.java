/*
 * Records one tab's fragment class and arguments, which FragmentTabAdapter uses to build that
 * tab's page on demand.
 */
package com.obdedex.z5.app.adapter;

import android.os.Bundle;

class TabInfo {

	final FragmentTabAdapter owner;
	final Class fragmentClass;
	final Bundle arguments;

	TabInfo(FragmentTabAdapter owner, String tag, Class fragment, Bundle args) {
		super();
		this.owner = owner;

		fragmentClass = fragment;
		arguments = args;
	}
}
