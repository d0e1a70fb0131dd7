/*
 * Edits the three MACD periods with the same index-paired text fields, seek bars and range labels
 * as the other period screens, each listener constructed with its index. onCreate fixes the ranges
 * before initViews loads the stored intervals from ChartSettings. Reset moves the bars to 12, 26
 * and 9 and greys the reset button. On destroy, the bars' progress is copied into the values array
 * and saved.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.chart.ChartSettings;
import com.obdedex.z5.app.base.BaseActivity;

public class MACDPeriodSettingActivity extends BaseActivity implements OnClickListener {

	// 顶层组件
	private ImageButton backButton;
	TextView resetButton;

	// 具体设置
	EditText[] valueInputs = new EditText[3];
	/**
	 * Package-private so the indexed listeners in this package can read the controls and ranges.
	 */
	SeekBar[] seekBars = new SeekBar[3];
	private TextView[] rightLabels = new TextView[3];
	private TextView[] leftLabels = new TextView[3];

	// 设置值的范围和当前值
	int[] maxValues;
	int[] minValues;
	private int[] values;

	private InputMethodManager inputMethodManager;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.backToMain);
		resetButton = (TextView) findViewById(R.id.tv_reset);

		// 具体设置
		valueInputs[0] = (EditText) findViewById(R.id.et_macd_first);
		valueInputs[1] = (EditText) findViewById(R.id.et_macd_second);
		valueInputs[2] = (EditText) findViewById(R.id.et_macd_third);
		seekBars[0] = (SeekBar) findViewById(R.id.sb_macd_first);
		seekBars[1] = (SeekBar) findViewById(R.id.sb_macd_second);
		seekBars[2] = (SeekBar) findViewById(R.id.sb_macd_third);
		rightLabels[0] = (TextView) findViewById(R.id.tv_right_first);
		rightLabels[1] = (TextView) findViewById(R.id.tv_right_second);
		rightLabels[2] = (TextView) findViewById(R.id.tv_right_third);
		leftLabels[0] = (TextView) findViewById(R.id.tv_left_first);
		leftLabels[1] = (TextView) findViewById(R.id.tv_left_second);
		leftLabels[2] = (TextView) findViewById(R.id.tv_left_third);

		// 设置监听
		backButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		seekBars[0].setOnSeekBarChangeListener(new MACDPeriodSeekBarListener(this, 0));
		seekBars[1].setOnSeekBarChangeListener(new MACDPeriodSeekBarListener(this, 1));
		seekBars[2].setOnSeekBarChangeListener(new MACDPeriodSeekBarListener(this, 2));
		valueInputs[0].addTextChangedListener(new MACDPeriodTextWatcher(this, 0));
		valueInputs[1].addTextChangedListener(new MACDPeriodTextWatcher(this, 1));
		valueInputs[2].addTextChangedListener(new MACDPeriodTextWatcher(this, 2));
		valueInputs[0].setOnFocusChangeListener(new MACDPeriodFocusListener(this, 0));
		valueInputs[1].setOnFocusChangeListener(new MACDPeriodFocusListener(this, 1));
		valueInputs[2].setOnFocusChangeListener(new MACDPeriodFocusListener(this, 2));

		// 获取存储值
		values = ChartSettings.getInstance(this).getMacdIntervals();

		// 设置初始值
		for (int i = 0; i < values.length; i++) {
			// The loop iterates over the stored array, which must not exceed the three slots of
			// the view arrays. Setting the max first makes setProgress clamp into range: a stored
			// second value of 120 shows as 100, and a first value of 50 shows as 40.
			seekBars[i].setMax(maxValues[i]);
			// The text is set before the bar, and setText triggers the text watcher immediately,
			// so the range arrays from onCreate must exist by now.
			valueInputs[i].setText(values[i] + "");
			seekBars[i].setProgress(values[i]);
			rightLabels[i].setText(maxValues[i] + "");
			leftLabels[i].setText(minValues[i] + "");
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backToMain: {
				finish();
				break;
			}
			case R.id.tv_reset: {
				seekBars[0].setProgress(12);
				// After a reset the stored result becomes 12, 26 and 9, since onDestroy saves the
				// bars, not the text fields.
				seekBars[1].setProgress(26);
				seekBars[2].setProgress(9);
				resetButton.setEnabled(false);
				resetButton.setTextColor(Color.GRAY);
				break;
			}
		}
	}

	// ----------------以下为系统回调方法----------------------//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_macdperiod_setting);

		// 其他所需初始化项目
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 设置各项数据的取值范围
		maxValues = (new int[] { 40, 100, 40 });
		// By index: the first value runs from 5 to 40, the second from 10 to 100, and the third
		// from 2 to 40.
		minValues = (new int[] { 5, 10, 2 });

		// 其他界面初始化
		initViews();
	}

	@Override
	protected void onDestroy() {
		// 参数设置完毕，无论是否修改了数据都立即写入设置
		for (int i = 0; i < values.length; i++) {
			values[i] = seekBars[i].getProgress();
		}
		// The array passed here is the one loaded in initViews, now holding the bars' current
		// positions.
		ChartSettings.getInstance(this).setMacdIntervals(values);
		super.onDestroy();
	}

	/** 隐藏输入法 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			// All views in the window share its token, so the first input's token hides the
			// keyboard wherever focus sits.
			inputMethodManager.hideSoftInputFromWindow(valueInputs[0].getWindowToken(), 0);
			// EditText获取焦点后隐藏输入法后，焦点有不会被清除
		}
		return super.onTouchEvent(event);
	}

}
