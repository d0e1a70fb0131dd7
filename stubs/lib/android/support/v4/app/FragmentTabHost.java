/*
 * Stand-in for android.support.v4.app.FragmentTabHost, which support-v4 r7 (the newest on Maven
 * Central) lacks. Only what MainActivity calls: setup(Context, FragmentManager) binds the tab widget
 * and content frame; addTab(TabSpec, Class, Bundle) adds the tab with empty content; the pages
 * themselves are shown by the ViewPager of FragmentTabAdapter.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

public class FragmentTabHost extends TabHost {

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager) {
		setup();
	}

	/**
	 * Ignores clss and args; the real class instantiates that fragment.
	 */
	public void addTab(TabSpec tabSpec, Class clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			public View createTabContent(String tag) {
				return new View(getContext());
			}
		});
		addTab(tabSpec);
	}
}
