package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty content view; the real pages live in the ViewPager.
 */
class DummyTabFactory implements TabHost.TabContentFactory {

	private final Context context;

	public DummyTabFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		// A blank view with zero minimum size, so the TabHost shows only the tab strip and no page
		// content.
		View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
