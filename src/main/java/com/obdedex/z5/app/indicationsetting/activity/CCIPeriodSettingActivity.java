/*
 * Edits the single CCI interval through a text field paired with a seek bar, starting from the
 * value stored in ChartSettings. Same-package listener classes receive this activity and work on
 * its package-private fields. Reset moves the bar to 5 and greys out the reset button, and
 * onDestroy writes the bar's progress back to ChartSettings.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.content.Context;
import android.content.res.Resources;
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

public class CCIPeriodSettingActivity extends BaseActivity implements OnClickListener {

	// 顶层组件
	private ImageButton backButton;
	/**
	 * Package-private so the same-package listener classes built in initViews can reach these
	 * views and the range fields.
	 */
	TextView resetButton;

	// 具体设置
	EditText valueInput;
	SeekBar seekBar;

	// 数据存储
	private int currentValue;
	int maxValue;
	int minValue;
	
	private InputMethodManager inputMethodManager;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.backToMain);
		resetButton = (TextView) findViewById(R.id.tv_reset);

		// 具体设置
		valueInput = (EditText) findViewById(R.id.et_cci_first);
		seekBar = (SeekBar) findViewById(R.id.sb_cci_first);

		// 设置监听
		backButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new CCIPeriodSeekBarListener(this));
		// Registered before the initial setText below, which runs this watcher at once. minValue
		// and maxValue must therefore already be set, and onCreate does that before calling
		// initViews.
		valueInput.addTextChangedListener(new CCIPeriodTextWatcher(this));
		valueInput.setOnFocusChangeListener(new CCIPeriodFocusListener(this));

		// 获取存储值
		currentValue = ChartSettings.getInstance(this).getCciInterval();

		// 设置初始值
		valueInput.setText(currentValue + "");
		seekBar.setProgress(currentValue);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backToMain: {
				finish();
				break;
			}
			case R.id.tv_reset: {
				// Only the bar is moved. Because onDestroy saves the bar's progress, 5 is stored
				// unless the user changes it afterwards.
				seekBar.setProgress(5);
				resetButton.setEnabled(false);
				resetButton.setTextColor(Color.GRAY);
				break;
			}
		}
	}

	// -------------------------以下为系统方法---------------------------//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cciperiod_setting);

		// 隐藏输入法的管理者对象
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 设置取值范围
		Resources resources = getResources();
		// The range comes from string resources parsed as integers; a non-numeric resource would
		// make parseInt throw and stop onCreate.
		maxValue = Integer.parseInt(resources.getString(R.string.max_cci_value));
		minValue = Integer.parseInt(resources.getString(R.string.min_cci_value));

		// 其他界面初始化
		initViews();
	}

	@Override
	protected void onDestroy() {
		// 参数设置完毕，无论是否修改了数据都立即写入设置
		ChartSettings.getInstance(this).setCciInterval(seekBar.getProgress());
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(valueInput.getWindowToken(), 0);
			// EditText获取焦点后隐藏输入法后，焦点有不会被清除
		}
		return super.onTouchEvent(event);
	}

}
