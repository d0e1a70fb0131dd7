package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;

/**
 * 出金: loads the allowed range from the fund server given by the "baseUrl" extra, then applies
 * for a withdrawal of the typed amount.
 */
public class TPWithdrawalActivity extends BaseActivity implements View.OnClickListener {

	String baseUrl;
	/** One dialog serves both the range load and the application. */
	ProgressDialog progressDialog;
	TPWithdrawalHandler handler;
	TextView minView, maxView;
	EditText amountInput;
	/** The least amount; also the amount first put in the field. */
	String minAmount;
	/** The greatest amount. */
	String maxAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tpwithdrawal);
		// Null when the caller sends no "baseUrl" extra.
		baseUrl = getIntent().getStringExtra("baseUrl");

		ImageButton leftButton = (ImageButton) findViewById(R.id.topNav_left);
		TextView middleView = (TextView) findViewById(R.id.topNav_middle);
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(this);
		middleView.setText("出金");

		LinearLayout body = (LinearLayout) findViewById(R.id.body);
		body.setOnTouchListener(new TPWithdrawalTouchListener(this));
		amountInput = (EditText) findViewById(R.id.et_amount);
		minView = (TextView) findViewById(R.id.tv_min);
		maxView = (TextView) findViewById(R.id.tv_max);
		Button submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		handler = new TPWithdrawalHandler(this);
		progressDialog = new ProgressDialog(this);
		// Touching outside does not dismiss it. Back still cancels it, which calls the cancel
		// listener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在获取出金范围...");
		progressDialog.setOnCancelListener(new TPWithdrawalCancelListener(this));
		progressDialog.show();

		// The dialog is shown before the thread starts, so it is up before any reply can arrive.
		new WithdrawalRangeThread(this).start();
	}

	/**
	 * Hides the soft keyboard and takes the focus off the amount field.
	 */
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
		amountInput.clearFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topNav_left:
			finish();
			overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * The amount, commas stripped, must lie within the loaded range; without a range nothing is
	 * sent.
	 */
	private void submit() {
		double amount, min, max;
		try {
			// Commas are stripped first, so "1,000.50" parses as 1000.5.
			amount = Double.parseDouble(amountInput.getText().toString().replaceAll(",", ""));
			// minAmount and maxAmount stay null until the range loads. parseDouble throws on null,
			// so an early submit shows the amount error and sends nothing.
			min = Double.parseDouble(minAmount);
			max = Double.parseDouble(maxAmount);
		} catch (Exception e) {
			Toast.makeText(this, "您输入的金额错误!", Toast.LENGTH_LONG).show();
			return;
		}
		// Both bounds are inclusive. With min 100 and max 5000, both 100 and 5000 pass, but 99.99
		// does not.
		if (amount < min) {
			Toast.makeText(this, "每次出金金额需≥" + minAmount + "元", Toast.LENGTH_LONG).show();
			return;
		}
		if (amount > max) {
			Toast.makeText(this, "每次出金金额需≤" + maxAmount + "元", Toast.LENGTH_LONG).show();
			return;
		}
		new WithdrawalApplyTask(this).execute();
	}
}
