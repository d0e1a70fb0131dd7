/*
 * Opens fund management for the chosen row of the integrated service list.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdedex.z5.app.base.OnItemChosenListener;
import com.obdedex.z5.app.model.FundManageInfo;

import java.util.List;

class IntegratedServiceItemListener implements OnItemChosenListener {

	final IntegratedServiceActivity activity;
	/**
	 * Rows of the list, each expected to be a FundManageInfo.
	 */
	final List list;
	
	IntegratedServiceItemListener(IntegratedServiceActivity activity,
			List list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onItemChosen(AdapterView parent, View view, int position,
			long id) {
		// Position indexes the list directly, with no header offset, and an element that is not a
		// FundManageInfo throws ClassCastException.
		activity.openFundManage((FundManageInfo) list.get(position));
	}

}
