/*
 * Opens details for a tapped notice and passes the notice as a Serializable extra named Notice.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeActivity activity;

	NoticeItemClickListener(NoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, NoticeDetailsActivity.class);
		List notices = activity.app.noticeManager.getNotices();
		// header view position 0
		Object notice = notices.get(position - 1);
		intent.putExtra("Notice", (Serializable) notice);
		activity.startActivity(intent);
	}

}
