/*
 * Keeps a TabHost and a ViewPager in step. Each tab added through addTab also becomes a pager page
 * built from a fragment class and arguments. Tab changes move the pager, and page selections move
 * the tab. The constructor installs this object as the pager's adapter and as the listener of both
 * widgets, so it must exist before any tab is added.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter
		implements
			ViewPager.OnPageChangeListener,
			TabHost.OnTabChangeListener {

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	/**
	 * One TabInfo per tab, in the order added, so a list index is both the tab index and the page
	 * position.
	 */
	private final ArrayList tabInfos = new ArrayList();

	public FragmentTabAdapter(FragmentActivity activity, TabHost tabHost, ViewPager vp) {
		super(activity.getSupportFragmentManager());
		context = activity;
		this.tabHost = tabHost;
		viewPager = vp;

		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is created from the stored class name and arguments each time
		// FragmentPagerAdapter asks for this position.
		TabInfo info = (TabInfo) tabInfos.get(position);
		return Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void addTab(TabHost.TabSpec tabSpec, Class fragment, Bundle args) {
		// The tab's own content comes from DummyTabFactory; what is shown for the tab is the pager
		// page that getItem supplies.
		tabSpec.setContent(new DummyTabFactory(context));
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(this, tag, fragment, args);
		tabInfos.add(info);
		tabHost.addTab(tabSpec);
		// Tells the pager that the page count grew so that it picks up the new position.
		notifyDataSetChanged();
	}

	@Override
	public void onPageSelected(int position) {
		// Keep the tab widget from taking focus while the tab is switched
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);

	}

	@Override
	public int getCount() {
		return tabInfos.size();
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tab index can be used directly as the page position because addTab appends to both
		// in the same order.
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}
}
