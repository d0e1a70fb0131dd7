package com.obdedex.app.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.TreeNodeAdapter;
import com.obdedex.z5.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 代理佣金查询: the commission of each agent between two picked dates, shown as a tree of agents
 * under their parent agents.
 */
public class ReportAgentCommissionActivity extends BaseActivity {

	/** Query bounds: the start day from 00:00:00.000, the end day to 23:59:59.999. */
	Calendar startDate, endDate;
	TextView startDateView, endDateView;
	DatePickerDialog startDialog, endDialog;
	View searchView;
	List records = new ArrayList();
	Handler handler;
	private ListView listView;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_agentcommission);
		handler = new CommissionReportHandler(this);

		ImageButton leftButton = (ImageButton) findViewById(R.id.topNav_left);
		TextView middleView = (TextView) findViewById(R.id.topNav_middle);
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new ReportAgentCommissionBackListener(this));
		middleView.setText("代理佣金查询");

		// Both bounds start on today; the date listeners change only the date, so the times stay.
		startDate = Calendar.getInstance();
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);
		startDate.set(Calendar.MILLISECOND, 0);
		endDate = Calendar.getInstance();
		endDate.set(Calendar.HOUR_OF_DAY, 23);
		endDate.set(Calendar.MINUTE, 59);
		endDate.set(Calendar.SECOND, 59);
		endDate.set(Calendar.MILLISECOND, 999);

		startDateView = (TextView) findViewById(R.id.tv_startdate);
		endDateView = (TextView) findViewById(R.id.tv_enddate);
		startDateView.setText(formatDate(startDate));
		endDateView.setText(formatDate(endDate));
		// The End* listener edits the start date and the Start* listener the end date.
		startDateView.setOnClickListener(new EndDatePickerClickListener(this));
		endDateView.setOnClickListener(new StartDatePickerClickListener(this));

		searchView = findViewById(R.id.btn_search);
		searchView.setOnClickListener(new QueryClickListener(this));

		listView = (ListView) findViewById(R.id.lv_report);
		emptyView = (TextView) findViewById(R.id.tv_empty);
	}

	/**
	 * Calendar months start at 0, hence the +1: MONTH 0 prints as 1月.
	 */
	private static String formatDate(Calendar calendar) {
		return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日";
	}

	/**
	 * Shows the records of the last query as a tree with the top agents expanded.
	 */
	void showRecords() {
		// The empty note follows the new records even if the adapter below cannot be built.
		emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
		// On an IllegalAccessException the list keeps whatever adapter it had before.
		try {
			listView.setAdapter(new TreeNodeAdapter(listView, this, records, 1));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
