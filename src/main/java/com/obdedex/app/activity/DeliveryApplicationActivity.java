/*
 * Lets the user apply for delivery of a holding passed in the intent: it shows the holding's
 * quantity, free lots, prices, profit and market value, prefills consignee name, phone and address
 * from app.userInfo, and offers an amount field with minus and plus buttons. Commit checks that
 * name, phone and address are filled and that the amount parses and lies between 1 and the
 * holding's available lots, then starts a DeliveryApplicationTask with the form values. Tapping
 * outside the fields hides the soft keyboard. order must be set in onCreate before initViews and
 * showOrder, which both read it.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.StockHolding;

public class DeliveryApplicationActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView productName;
	private TextView symbolView;
	private TextView openLotsView;
	private TextView freeLotsView;
	private TextView priceView;
	private TextView averagePriceView;
	private TextView profitView;
	private TextView profitPercentView;
	private TextView capitalizationView;
	private TextView payAmountView;
	private EditText personNameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText remarkEdit;
	EditText amountEdit;
	private ImageButton lotsMinusButton;
	private ImageButton lotsPlusButton;
	private Button commitButton;
	private Button cancelButton;
	/**
	 * The holding from the intent; it supplies every displayed figure and the upper bound for the
	 * amount.
	 */
	StockHolding order;
	/**
	 * Used only by onTouchEvent to hide the keyboard.
	 */
	private InputMethodManager inputMethodManager;

	private void initViews() {
		initTopNav();
		this.averagePriceView = (TextView) findViewById(R.id.tv_averageprice);
		this.capitalizationView = (TextView) findViewById(R.id.tv_capitalization);
		this.freeLotsView = (TextView) findViewById(R.id.tv_freelots);
		this.payAmountView = (TextView) findViewById(R.id.tv_novcc);
		this.openLotsView = (TextView) findViewById(R.id.tv_openlots);
		this.priceView = (TextView) findViewById(R.id.tv_price);
		this.productName = (TextView) findViewById(R.id.orderProductName);
		this.profitView = (TextView) findViewById(R.id.tv_profit);
		this.profitPercentView = (TextView) findViewById(R.id.tv_profitpercent);
		this.symbolView = (TextView) findViewById(R.id.tv_symbol);
		this.cancelButton = (Button) findViewById(R.id.btn_cancel);
		this.commitButton = (Button) findViewById(R.id.btn_commit);
		this.lotsMinusButton = (ImageButton) findViewById(R.id.btn_lotsMinus);
		this.lotsPlusButton = (ImageButton) findViewById(R.id.btn_lotsPlius);

		this.addressEdit = (EditText) findViewById(R.id.et_addr);
		this.personNameEdit = (EditText) findViewById(R.id.et_personname);
		this.phoneEdit = (EditText) findViewById(R.id.et_phonenum);
		this.remarkEdit = (EditText) findViewById(R.id.et_remark);
		this.amountEdit = (EditText) findViewById(R.id.edt_amount);

		this.cancelButton.setOnClickListener(this);
		this.commitButton.setOnClickListener(this);
		this.lotsMinusButton.setOnClickListener(this);
		this.lotsPlusButton.setOnClickListener(this);
		// Lets a long address wrap onto further lines instead of scrolling sideways.
		addressEdit.setHorizontallyScrolling(false);
		amountEdit.setOnFocusChangeListener(new AmountFocusChangeListener(this));
		// The amount starts at getAvailableLots(), the same value that bounds the amount on commit and
		// with the plus button.
		this.amountEdit.setText("" + this.order.getAvailableLots());
		// These stored consignee values are also what commit compares the edited fields against.
		addressEdit.setText(this.app.userInfo.getConsigneeAddress());
		personNameEdit.setText(this.app.userInfo.getConsigneeName());
		phoneEdit.setText(this.app.userInfo.getConsigneePhone());
	}

	/**
	 * 显示订单信息
	 **/
	private void showOrder() {

		this.productName.setText(this.order.getStockName());
		this.openLotsView.setText(order.getQuantity() + "");
		this.averagePriceView.setText(order.getFormattedCostPrice());
		this.freeLotsView.setText(order.getAvailableLots() + "");
		this.openLotsView.setText(order.getQuantity() + "");
		this.priceView.setText(order.getFormattedLatestPrice());
		this.symbolView.setText(order.getStockCode());

		// The holding's trend color is applied to both prices and both lot counts.
		averagePriceView.setTextColor(order.getTrendColor());
		priceView.setTextColor(order.getTrendColor());
		freeLotsView.setTextColor(order.getTrendColor());
		openLotsView.setTextColor(order.getTrendColor());

		// A latest price of 0 is shown as "--" for market value, payment, profit and profit rate,
		// and the profit views keep their default color.
		if (order.getLatestPrice() == 0) {
			this.capitalizationView.setText("市值：--");
			this.payAmountView.setText("货款：--");
			profitView.setText("--");
			profitPercentView.setText("--");
		} else {
			profitView.setText(order.getFormattedProfit());
			profitView.setTextColor(order.getTrendColor());
			profitPercentView.setText(order.getFormattedProfitRate());
			profitPercentView.setTextColor(order.getTrendColor());
			SpannableString capString = new SpannableString("市值："
					+ this.order.getFormattedMarketValue());
			// The span starts at 3 because the "市值：" prefix is three characters, so only the value
			// is colored; for "市值：1200.00" that is indexes 3 up to 10.
			capString.setSpan(
					new ForegroundColorSpan(this.order.getTrendColor()), 3,
					capString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.capitalizationView.setText(capString);

			SpannableString pString = new SpannableString("货款："
					+ order.getFormattedTotalCost());
			// Same three-character offset for the "货款：" prefix.
			pString.setSpan(new ForegroundColorSpan(order.getTrendColor()), 3,
					pString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.payAmountView.setText(pString);
		}
	}

	private void initTopNav() {
		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new DeliveryApplicationBackListener(this));
		title.setText("交收");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:// 取消
			this.finish();
			break;
		case R.id.btn_commit:// 确定
			// Trimming makes a name, phone or address of only spaces count as empty.
			String personName = personNameEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			String address = addressEdit.getText().toString().trim();

			if (personName.equals("") || address.equals("")
					|| phone.equals("")) { // 验证信息填写的完整性
				Toast.makeText(DeliveryApplicationActivity.this, "请填写有效收货人信息",
						Toast.LENGTH_LONG).show();
			} else {
				String memo = remarkEdit.getText().toString().trim();
				if (memo == null || memo.equals("")) {// 验证用户有没有主动填写“备注信息”
					// A blank remark is sent as "无备注" rather than an empty string.
					memo = "无备注";
				}

				// 验证“交收申请数量”有效性
				if (this.amountEdit.getText().toString().equals("")) {
					Toast.makeText(DeliveryApplicationActivity.this, "请填写有效交收数量",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Only the empty string is caught above; text that is not a number, or too big for
				// an int, gets the same invalid-amount message.
				int amount;
				try {
					amount = Integer.parseInt(this.amountEdit.getText()
							.toString());
				} catch (NumberFormatException e) {
					Toast.makeText(DeliveryApplicationActivity.this, "请填写有效交收数量",
							Toast.LENGTH_LONG).show();
					return;
				}
				// 验证交收数量有效性
				if (amount > order.getAvailableLots() || amount < 1) {
					Toast.makeText(DeliveryApplicationActivity.this, "请填写有效交收数量",
							Toast.LENGTH_LONG).show();
					return;
				}

				// updateConsignee becomes false only when name, address and phone all match the stored
				// profile, meaning the recipient was not changed.
				boolean updateConsignee = true;
				if (personName.equals(app.userInfo.getConsigneeName())
						&& address.equals(app.userInfo.getConsigneeAddress())
						&& phone.equals(app.userInfo.getConsigneePhone())) {
					updateConsignee = false;
				}
				// Receives address, phone, name, memo, the update flag and amount in that order;
				// the amount has already passed every check above.
				new DeliveryApplicationTask(this, address, phone, personName,
						memo, updateConsignee, amount).execute();
			}
			break;
		case R.id.btn_lotsMinus:// 减
			// An empty field is treated as 0, so minus yields -1, which the clamp below lifts back
			// to 0.
			if (this.amountEdit.getText().toString().equals("")) {
				this.amountEdit.setText("0");
			}
			int minusResult;
			try {
				minusResult = Integer.parseInt(this.amountEdit.getText()
						.toString()) - 1;
			} catch (NumberFormatException e) {
				Toast.makeText(DeliveryApplicationActivity.this, "请填写有效交收数量",
						Toast.LENGTH_LONG).show();
				break;
			}
			// The floor is 0, one below the commit minimum of 1, so an amount stepped down to 0 is
			// refused on commit.
			if (minusResult < 0) {
				minusResult = 0;
			}
			amountEdit.setText(minusResult + "");
			break;
		case R.id.btn_lotsPlius:
			// An empty field is treated as 0, so plus yields 1.
			if (this.amountEdit.getText().toString().equals("")) {
				this.amountEdit.setText("0");
			}
			int plusResult;
			try {
				plusResult = Integer.parseInt(this.amountEdit.getText()
						.toString()) + 1;
			} catch (NumberFormatException e) {
				Toast.makeText(DeliveryApplicationActivity.this, "请填写有效交收数量",
						Toast.LENGTH_LONG).show();
				break;
			}
			// Clamped to getAvailableLots(): with 5 available and 5 shown, plus stays at 5.
			if (plusResult >= order.getAvailableLots()) {
				plusResult = order.getAvailableLots();
			}
			this.amountEdit.setText(plusResult + "");
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_application_detail);
		// Requires a serialized StockHolding under "order"; initViews and
		// showOrder read it right away.
		order = (StockHolding) getIntent().getSerializableExtra("order");
		inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		showOrder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so a tap on blank
		// space closes the keyboard; amountEdit's window token serves for whichever field has
		// focus, since they share the window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					this.inputMethodManager.hideSoftInputFromWindow(
							amountEdit.getWindowToken(), 0);
				}
			}
		}
		// The event still goes on to the default handling after the keyboard is hidden.
		return super.onTouchEvent(event);
	}
}
