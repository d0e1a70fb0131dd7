/*
 * Queries historical listing orders over a date range that defaults to the last seven days. The
 * date labels, the search button and the list's pull-to-refresh each get a listener. searchOrders
 * disables the button and starts SearchListingOrderTask, results collect in orders, and
 * showRecords ends the refresh and redraws.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.ListingOrderAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 历史挂单查询
 */
public class SearchListingOrderActivity extends BaseActivity {

	DatePickerDialog startDialog;
	DatePickerDialog endDialog;
	Calendar startCalendar;
	Calendar endCalendar;
	TextView startDate;
	TextView endDate;
	View searchButton;
	MyListView listView;
	private TextView emptyView;
	/**
	 * Read by showRecords each time, so it must hold the latest result before that call.
	 */
	List orders = new ArrayList();
	SearchListingOrderHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_listingorder);
		handler = new SearchListingOrderHandler(this);

		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new SearchListingOrderBackListener(this));
		title.setText("历史挂单");

		// 默认查询最近一周；开始日从0点起，结束日到当天最后一毫秒
		startCalendar = Calendar.getInstance();
		// The week is subtracted before the time is zeroed, and add() rolls across months: the 3rd
		// goes back to the 26th of a 30-day previous month.
		startCalendar.add(Calendar.DAY_OF_MONTH, -7);
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		endCalendar = Calendar.getInstance();
		endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		endCalendar.set(Calendar.MINUTE, 59);
		endCalendar.set(Calendar.SECOND, 59);
		endCalendar.set(Calendar.MILLISECOND, 999);

		startDate = (TextView) findViewById(R.id.tv_startdate);
		endDate = (TextView) findViewById(R.id.tv_enddate);
		// Calendar.MONTH is zero-based, hence the +1.
		startDate.setText(startCalendar.get(Calendar.YEAR) + "年" + (startCalendar.get(Calendar.MONTH) + 1)
				+ "月" + startCalendar.get(Calendar.DAY_OF_MONTH) + "日");
		endDate.setText(endCalendar.get(Calendar.YEAR) + "年" + (endCalendar.get(Calendar.MONTH) + 1)
				+ "月" + endCalendar.get(Calendar.DAY_OF_MONTH) + "日");
		startDate.setOnClickListener(new SearchListingOrderDateClickListener(this));
		endDate.setOnClickListener(new DatePickerClickListener(this));
		searchButton = findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchListingOrderClickListener(this));

		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView = (MyListView) findViewById(R.id.lvw_listingorder);
		listView.setOnRefreshAndLoadListener(new RetryListener(this));
	}

	/**
	 * 显示查询结果
	 */
	final void showRecords() {
		// The refresh ends first, so the pull indicator stops even when the result is empty.
		listView.refreshComplete();
		listView.setAdapter(new ListingOrderAdapter(this, orders));
		if (orders.size() != 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	final void searchOrders() {
		// Disabled before the task starts, so while it stays disabled a second tap cannot start
		// another task.
		searchButton.setEnabled(false);
		new SearchListingOrderTask(this, this).execute();
	}
}
