/*
 * Reports deposits and withdrawals between two dates that both default to today. Tapping a date
 * label opens its picker through a listener, and the search button has DepositQueryClickListener.
 * The query results live in depositList, and showRecords renders whatever that list holds. The
 * handler is created first in onCreate, so it exists before any listener can be clicked.
 */
package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.DepositWithdrawalAdapter;
import com.obdedex.z5.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 出入金查询: the deposit and withdrawal records created between two picked dates.
 */
public class ReportDepositAndWithdrawalActivity extends BaseActivity {

	/** Query bounds: the start day from 00:00:00.000, the end day to 23:59:59.999. */
	Calendar startCalendar, endCalendar;
	/**
	 * These are labels for the bounds; the Calendars above hold the actual values.
	 */
	TextView startDate, endDate;
	DatePickerDialog startDialog, endDialog;
	Button searchButton;
	/**
	 * Starts empty, so calling showRecords before any query shows only the empty view.
	 */
	List depositList = new ArrayList();
	Handler handler;
	private ListView listView;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_depositandwithdrawal);
		handler = new DepositReportHandler(this);

		ImageButton leftButton = (ImageButton) findViewById(R.id.topNav_left);
		TextView middleView = (TextView) findViewById(R.id.topNav_middle);
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new ReportDepositAndWithdrawalBackListener(this));
		middleView.setText("出入金查询");

		// Both bounds start on today; the date listeners change only the date, so the times stay.
		startCalendar = Calendar.getInstance();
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
		startDate.setText(formatDate(startCalendar));
		endDate.setText(formatDate(endCalendar));
		startDate.setOnClickListener(new DepositStartDateClickListener(this));
		endDate.setOnClickListener(new DepositEndDateClickListener(this));

		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new DepositQueryClickListener(this));

		listView = (ListView) findViewById(R.id.lv_report);
		emptyView = (TextView) findViewById(R.id.tv_empty);
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1: MONTH 0 prints as 1月.
	 */
	private static String formatDate(Calendar calendar) {
		return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}

	/**
	 * Shows the rows of the last query.
	 */
	void showRecords() {
		// A fresh adapter is set on each call instead of updating the old one.
		emptyView.setVisibility(depositList.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setAdapter(new DepositWithdrawalAdapter(this, depositList));
	}
}
