/*
 * Maps the main screen's radio buttons to tab host pages 0 to 3, recording the page in selectedTab
 * and the button id in defaultTabId.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.obdedex.match.xiyou.R;

class MainTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;
	
	MainTabCheckedListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hidden for every tab first, then shown again only on the collection tab, which is the
		// only tab where MainCollectionEditClickListener acts.
		activity.topLeftText.setVisibility(View.GONE);
		switch (checkedId) {
		case R.id.tabProduct:
			activity.tabHost.setCurrentTab(0);
			activity.selectedTab = 0;
			activity.defaultTabId = R.id.tabProduct;
			break;
		case R.id.tabProductCollection:
			activity.tabHost.setCurrentTab(1);
			activity.selectedTab = 1;
			activity.topLeftText.setVisibility(View.VISIBLE);
			activity.defaultTabId = R.id.tabProductCollection;
			break;
		case R.id.tabTrade:
			// Without a login, the trade tab opens the login screen instead and leaves tabHost,
			// selectedTab and defaultTabId as they were.
			if (!activity.app.loggedIn) {
				Intent loginIntent = new Intent(activity, LoginActivity.class);
				activity.startActivity(loginIntent);
				break;
			}

			activity.tabHost.setCurrentTab(2);
			activity.selectedTab = 2;
			activity.defaultTabId = R.id.tabTrade;
			break;
		case R.id.tabNews:
			activity.tabHost.setCurrentTab(3);
			activity.selectedTab = 3;
			activity.defaultTabId = R.id.tabNews;
			break;
		default:
			break;
		}
	}

}
