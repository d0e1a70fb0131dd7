/*
 * Lists the notices held by the application's notice manager. onCreate registers a NoticeHandler
 * with the message dispatcher under this class and sets up the bar and list. It then either starts
 * a fetch, if the manager is enabled, or shows the notices it already holds; onDestroy unregisters
 * the handler. requestNotices turns the manager's enabled flag off before fetching, so while the
 * flag stays off, later openings show the held list instead of fetching.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.NoticeAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.view.MyListView;

public class NoticeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		
		// Registered under this class as key; onDestroy removes it by the same key.
		noticeReceiver = new NoticeHandler(this);
		app.getMessageDispatcher().register(NoticeActivity.class, noticeReceiver);
		
		initTopBar();
		initList();
		if (app.noticeManager.isEnabled()) {
			requestNotices();
		} else {
			showNotices();
		}
	}

	MyListView noticeList;
	private NoticeAdapter noticeAdapter;
	private TextView emptyView;
	boolean firstLoad = true;
	
	/**
	 * Initializes the head bar of the activity.
	 */
	private void initTopBar() {
		ImageButton leftButton = (ImageButton) findViewById(R.id.topNav_left);
		TextView centerText = (TextView) findViewById(R.id.topNav_middle);
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new NoticeBackListener(this));
		centerText.setText("通知");
	}
	
	NoticeHandler noticeReceiver;
	
	/**
	 * Initializes the notice list.
	 */
	private void initList() {
		noticeList = (MyListView) findViewById(R.id.mail);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
		noticeList
				.setOnRefreshAndLoadListener(new NoticeRefreshCallback(this));
	}
	
	public void showNotices() {
		// The empty view is shown only when the manager holds no notices.
		if(app.noticeManager.getNotices().size() != 0){
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
		// A new adapter over the manager's list is built on each call instead of updating the old
		// one.
		noticeAdapter = new NoticeAdapter(this, app.noticeManager.getNotices());
		noticeList.setAdapter(noticeAdapter);
	}
	
	public void requestNotices() {
		// Cleared before the request so that reopening the screen shows the held notices instead
		// of fetching again.
		app.noticeManager.setEnabled(false);
		// The fetch arguments are null, 0 and null; the result goes to a NoticeDataCallback
		// holding this activity.
		app.noticeManager.fetchNotices(null, 0, null, new NoticeDataCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getMessageDispatcher().unregister(NoticeActivity.class);
	}
	
}
