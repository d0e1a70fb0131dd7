/*
 * Stand-in for android.support.v4.app.FragmentTabHost, which support-v4 r7 (the newest on Maven
 * Central) lacks. Only what MainActivity calls: setup(Context, FragmentManager) binds the tab widget
 * and content frame; the pages themselves are shown by the ViewPager of FragmentTabAdapter.
 */
package android.support.v4.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class FragmentTabHost extends TabHost {

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager) {
		setup();
	}
}
