/*
 * Edits the three KDJ periods, where index 0, 1 and 2 each pair a text field, a seek bar and min
 * and max labels, and each listener is built with its index. Ranges are fixed in onCreate before
 * initViews, and the stored values from ChartSettings fill the controls. Reset sets the bars to 9,
 * 3 and 3, and onDestroy copies each bar's progress into the values array and saves it.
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

public class KDJPeriodSettingActivity extends BaseActivity implements OnClickListener {

	// 顶层组件
	private ImageButton backButton;
	TextView resetButton;

	// 具体设置
	EditText[] valueInputs = new EditText[3];
	/**
	 * Package-private, like the range arrays, so the indexed same-package listeners can reach
	 * them.
	 */
	SeekBar[] seekBars = new SeekBar[3];
	private TextView[] leftLabels = new TextView[3];
	private TextView[] rightLabels = new TextView[3];

	// 设置值的范围和当前值
	int[] maxValues;
	int[] minValues;
	private int[] values;

	private InputMethodManager inputMethodManager;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.backToMain);
		resetButton = (TextView) findViewById(R.id.tv_reset);

		// 具体设置
		valueInputs[0] = (EditText) findViewById(R.id.et_kdj_first);
		valueInputs[1] = (EditText) findViewById(R.id.et_kdj_second);
		valueInputs[2] = (EditText) findViewById(R.id.et_kdj_third);
		seekBars[0] = (SeekBar) findViewById(R.id.sb_kdj_first);
		seekBars[1] = (SeekBar) findViewById(R.id.sb_kdj_second);
		seekBars[2] = (SeekBar) findViewById(R.id.sb_kdj_third);
		leftLabels[0] = (TextView) findViewById(R.id.tv_left_first);
		leftLabels[1] = (TextView) findViewById(R.id.tv_left_second);
		leftLabels[2] = (TextView) findViewById(R.id.tv_left_third);
		rightLabels[0] = (TextView) findViewById(R.id.tv_right_first);
		rightLabels[1] = (TextView) findViewById(R.id.tv_right_second);
		rightLabels[2] = (TextView) findViewById(R.id.tv_right_third);

		// 设置监听
		backButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		seekBars[0].setOnSeekBarChangeListener(new KDJPeriodSeekBarListener(this, 0));
		seekBars[1].setOnSeekBarChangeListener(new KDJPeriodSeekBarListener(this, 1));
		seekBars[2].setOnSeekBarChangeListener(new KDJPeriodSeekBarListener(this, 2));
		valueInputs[0].addTextChangedListener(new KDJPeriodTextWatcher(this, 0));
		valueInputs[1].addTextChangedListener(new KDJPeriodTextWatcher(this, 1));
		valueInputs[2].addTextChangedListener(new KDJPeriodTextWatcher(this, 2));
		valueInputs[0].setOnFocusChangeListener(new KDJPeriodFocusListener(this, 0));
		valueInputs[1].setOnFocusChangeListener(new KDJPeriodFocusListener(this, 1));
		valueInputs[2].setOnFocusChangeListener(new KDJPeriodFocusListener(this, 2));

		// 获取存储值
		values = ChartSettings.getInstance(this).getKdjIntervals();

		// 设置初始值
		for (int i = 0; i < values.length; i++) {
			// The loop bound is values.length, so the stored array must have at most three entries
			// or the view arrays overflow. Max is set before progress so that setProgress clamps
			// into this item's range: a stored second value of 50 becomes 40, while the default
			// maximum of 100 would have kept it.
			seekBars[i].setMax(maxValues[i]);
			// setText fires the text watcher right away, which is why the ranges are filled in
			// onCreate before initViews.
			valueInputs[i].setText(values[i] + "");
			seekBars[i].setProgress(values[i]);
			leftLabels[i].setText(minValues[i] + "");
			rightLabels[i].setText(maxValues[i] + "");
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
				seekBars[0].setProgress(9);
				seekBars[1].setProgress(3);
				seekBars[2].setProgress(3);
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
		setContentView(R.layout.activity_kdjperiod_setting);

		// 其他所需初始化项目
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 设置各项数据的取值范围
		maxValues = (new int[] { 100, 40, 40 });
		// Index-aligned with maxValues: the first value runs from 1 to 100, and the second and
		// third from 2 to 40.
		minValues = (new int[] { 1, 2, 2 });

		// 其他界面初始化
		initViews();
	}

	@Override
	protected void onDestroy() {
		// 参数设置完毕，无论是否修改了数据都立即写入设置
		for (int i = 0; i < values.length; i++) {
			// Overwrites the loaded array in place with the current bar positions before it is
			// handed back to ChartSettings.
			values[i] = seekBars[i].getProgress();
		}
		ChartSettings.getInstance(this).setKdjIntervals(values);
		super.onDestroy();
	}

	/** 隐藏输入法 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			// Every input shares this window's token, so using the first one hides the keyboard
			// whichever field has focus.
			inputMethodManager.hideSoftInputFromWindow(valueInputs[0].getWindowToken(), 0);
			// EditText获取焦点后隐藏输入法后，焦点有不会被清除
		}
		return super.onTouchEvent(event);
	}

}
