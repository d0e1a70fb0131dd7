/*
 * Shows trade records for today or for a date range, chosen by the isToday extra. In today mode
 * the date row is hidden and SearchTradeRecordTask starts at once with autoLoad set. In history
 * mode the range defaults to the last week, and the date labels, search button and list carry
 * listeners. Results in records are drawn by showRecords, which also ends any refresh animation.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.TradeRecordAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 成交查询：isToday 时自动查询当日成交，否则按日期查询历史成交
 */
public class SearchTradeRecordActivity extends BaseActivity {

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
	 * Read by showRecords on each call; starts empty, so an early call shows the empty view.
	 */
	List records = new ArrayList();
	SearchTradeRecordHandler handler;
	/**
	 * True for an automatic load, which shows no "查询成功" toast
	 */
	boolean autoLoad;
	boolean isToday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_traderecord);
		handler = new SearchTradeRecordHandler(this);
		// The default is false, so a missing extra opens history mode.
		isToday = getIntent().getBooleanExtra("isToday", false);

		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new SearchTradeRecordBackListener(this));
		title.setText(isToday ? "当日成交" : "历史成交");

		// 开始日从0点起，结束日到当天最后一毫秒；历史查询默认最近一周
		startCalendar = Calendar.getInstance();
		// In today mode both bounds stay on the current day, from midnight to 23:59:59.999.
		if (!isToday) {
			startCalendar.add(Calendar.DAY_OF_MONTH, -7);
		}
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
		startDate.setText(startCalendar.get(Calendar.YEAR) + "年" + (startCalendar.get(Calendar.MONTH) + 1)
				+ "月" + startCalendar.get(Calendar.DAY_OF_MONTH) + "日");
		endDate.setText(endCalendar.get(Calendar.YEAR) + "年" + (endCalendar.get(Calendar.MONTH) + 1)
				+ "月" + endCalendar.get(Calendar.DAY_OF_MONTH) + "日");
		// The listener names are swapped: the "EndDate" pair edits the start date and vice versa.
		startDate.setOnClickListener(new SearchTradeRecordEndDateClickListener(this));
		endDate.setOnClickListener(new SearchTradeRecordStartDateClickListener(this));
		searchButton = findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchTradeRecordClickListener(this));

		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView = (MyListView) findViewById(R.id.lv_traderecord);
		listView.setOnRefreshAndLoadListener(new SearchTradeRecordRefreshListener(this));

		if (isToday) {
			findViewById(R.id.ll_date).setVisibility(View.GONE);
			// Set before execute so the flag is already true when the first result is handled.
			autoLoad = true;
			new SearchTradeRecordTask(this, this).execute();
		}
	}

	/**
	 * 显示查询结果
	 */
	final void showRecords() {
		// The refresh ends first, so the pull indicator stops even when no records come back.
		listView.refreshComplete();
		listView.setAdapter(new TradeRecordAdapter(this, records));
		if (records.size() != 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
