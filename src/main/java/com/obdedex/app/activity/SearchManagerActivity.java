/*
 * A menu of trade queries in which each of five rows opens one report screen. The today and
 * history trade rows share SearchTradeRecordActivity and are told apart only by the boolean extra
 * isToday. One onClick serves all rows and builds a fresh intent per tap.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;

/**
 * 交易查询页：当日成交、历史成交、历史挂单、出入金报表、代理佣金报表
 */
public class SearchManagerActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_manager);
		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new SearchManagerBackListener(this));
		title.setText("交易查询");
		findViewById(R.id.ll_traderecord_today).setOnClickListener(this);
		findViewById(R.id.ll_traderecord_history).setOnClickListener(this);
		findViewById(R.id.ll_listingorder_history).setOnClickListener(this);
		findViewById(R.id.ll_depositwithdrawal).setOnClickListener(this);
		findViewById(R.id.ll_agentcommission).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_traderecord_today:
			intent.setClass(this, SearchTradeRecordActivity.class);
			// SearchTradeRecordActivity reads isToday with a default of false, so only this row
			// strictly needs the extra.
			intent.putExtra("isToday", true);
			break;
		case R.id.ll_traderecord_history:
			intent.setClass(this, SearchTradeRecordActivity.class);
			intent.putExtra("isToday", false);
			break;
		case R.id.ll_listingorder_history:
			intent.setClass(this, SearchListingOrderActivity.class);
			break;
		case R.id.ll_depositwithdrawal:
			intent.setClass(this, ReportDepositAndWithdrawalActivity.class);
			break;
		case R.id.ll_agentcommission:
			intent.setClass(this, ReportAgentCommissionActivity.class);
			break;
		}
		// Only the five rows registered in onCreate use this listener, so each click reaching here
		// has set a target class.
		startActivity(intent);
	}
}
