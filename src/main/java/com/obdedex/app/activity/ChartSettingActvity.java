/*
 * A chart settings screen: a checkbox shows and edits the moving-average visibility flag of the
 * shared ChartSettings instance, and six icons each open the period settings screen of one
 * indicator (MA, RSI, WR, KDJ, MACD, CCI). Every click goes through onClick, which switches on the
 * view id. Changes are held in ChartSettings and handed to saveSettings when the activity is
 * destroyed.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.app.chart.ChartSettings;
import com.obdedex.z5.app.indicationsetting.activity.CCIPeriodSettingActivity;
import com.obdedex.z5.app.indicationsetting.activity.KDJPeriodSettingActivity;
import com.obdedex.z5.app.indicationsetting.activity.MACDPeriodSettingActivity;
import com.obdedex.z5.app.indicationsetting.activity.MAPeriodSettingActivity;
import com.obdedex.z5.app.indicationsetting.activity.RSIPeriodSettingActivity;
import com.obdedex.z5.app.indicationsetting.activity.WRPeriodSettingActivity;

public class ChartSettingActvity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;
	private CheckBox showMaCheckBox;
	private ImageView maSettingView;
	private ImageView rsiSettingView;
	private ImageView wrSettingView;
	private ImageView kdjSettingView;
	private ImageView macdSettingView;
	private ImageView cciSettingView;
	
	@Override
	public void onClick(View v) {
		// One Intent is created per click, even for the back and default cases that do not use it;
		// each indicator case sets its target class and starts it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// The back button finishes this screen, which leads on to onDestroy and its save.
		case R.id.backToMain:
			finish();
			break;
		case R.id.iv_setMA:
			intent.setClass(ChartSettingActvity.this, MAPeriodSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_setRSI:
			intent.setClass(ChartSettingActvity.this, RSIPeriodSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_setWR:
			intent.setClass(ChartSettingActvity.this, WRPeriodSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_setKDJ:
			intent.setClass(ChartSettingActvity.this, KDJPeriodSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_setMACD:
			intent.setClass(ChartSettingActvity.this, MACDPeriodSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_setCCI:
			intent.setClass(ChartSettingActvity.this, CCIPeriodSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	private void initViews(){
		backButton = (ImageButton) findViewById(R.id.backToMain);
		showMaCheckBox = (CheckBox) findViewById(R.id.cb_isshowMA);
		maSettingView = (ImageView) findViewById(R.id.iv_setMA);
		rsiSettingView = (ImageView) findViewById(R.id.iv_setRSI);
		wrSettingView = (ImageView) findViewById(R.id.iv_setWR);
		kdjSettingView = (ImageView) findViewById(R.id.iv_setKDJ);
		macdSettingView = (ImageView) findViewById(R.id.iv_setMACD);
		cciSettingView = (ImageView) findViewById(R.id.iv_setCCI);
		
		// The checkbox is set from the stored flag before its change listener is attached, so this
		// initial setChecked does not reach ChartSettingCheckListener.
		showMaCheckBox.setChecked(ChartSettings.getInstance(this)
				.isShowMa());

		backButton.setOnClickListener(this);
		maSettingView.setOnClickListener(this);
		rsiSettingView.setOnClickListener(this);
		wrSettingView.setOnClickListener(this);
		kdjSettingView.setOnClickListener(this);
		macdSettingView.setOnClickListener(this);
		cciSettingView.setOnClickListener(this);
		
		showMaCheckBox.setOnCheckedChangeListener(new ChartSettingCheckListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart_setting);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Saving runs before super.onDestroy(), so every edit made while the screen was open,
		// including the checkbox change, reaches saveSettings each time the screen closes.
		ChartSettings.getInstance(this).saveSettings();
		super.onDestroy();
	}

}
