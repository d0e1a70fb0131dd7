/*
 * Edits price warnings for the product in the "product" extra and lists every saved warning on a
 * second tab. Four rows, each a checkbox plus a value field indexed by warning type, are filled by
 * refreshViews from the product's history. Package-visible methods let other classes push a new
 * tick, clear a row, or remove a warning and rebuild the views. Leaving through finish turns the
 * checked rows into the saved warning list.
 */
package com.obdedex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.adapter.WarningInfoAdapter;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.WarningInfo;
import com.obdedex.z5.app.view.DialogBuilder;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;

/**
 * 预警设置：第一页为本产品的涨到/跌到价格和涨跌幅，第二页为预警列表。离开时保存。
 */
public class WarinigInfoSettingActivity extends BaseActivity {

	Quote product;
	InputMethodManager inputMethodManager;
	TextView tabOne, tabTwo;
	View contentOne, contentTwo;
	View inputView;
	WarningInfoAdapter adapter;
	MyListView items;
	ArrayList warningList;
	private TextView lastPriceView, percentView, emptyView;
	/**
	 * The four rows, indexed by warning type: up to price, down to price, up percent, down percent.
	 */
	private CheckBox[] checkBoxes = new CheckBox[4];
	private EditText[] editTexts = new EditText[4];
	private WarningInfoSettingHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warninginfo_setting);
		product = (Quote) getIntent().getSerializableExtra("product");
		handler = new WarningInfoSettingHandler(this);
		// Registered under this class key; onDestroy unregisters with the same key.
		app.getMessageDispatcher().register(WarinigInfoSettingActivity.class, handler);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new WarinigInfoSettingBackListener(this));
		title.setText(product.getSymbol());

		tabOne = (TextView) findViewById(R.id.tv_tab_setting);
		tabTwo = (TextView) findViewById(R.id.tv_tab_list);
		contentOne = findViewById(R.id.ll_content_setting);
		contentTwo = findViewById(R.id.ll_content_list);
		tabOne.setOnClickListener(new WarinigInfoSettingTabClickListener(this));
		tabTwo.setOnClickListener(new WarinigInfoSettingOtherTabClickListener(this));
		tabOne.setSelected(true);
		tabOne.setTextColor(AppConfig.colorRise);

		lastPriceView = (TextView) findViewById(R.id.tv_lastprice);
		percentView = (TextView) findViewById(R.id.tv_percent);
		// Both id arrays follow the type order of checkBoxes, so checkIds[i] and editIds[i] form
		// row i, and a WarningInfo type must be 0 to 3 to index them.
		int[] checkIds = {R.id.cb_upprice, R.id.cb_downprice, R.id.cb_uppricepercent, R.id.cb_downpricepercent};
		int[] editIds = {R.id.et_upprice, R.id.et_downprice, R.id.et_uppricepercent, R.id.et_downpricepercent};
		for (int i = 0; i < 4; i++) {
			checkBoxes[i] = (CheckBox) findViewById(checkIds[i]);
			editTexts[i] = (EditText) findViewById(editIds[i]);
			// Each listener is bound to its own row's pair of views.
			checkBoxes[i].setOnCheckedChangeListener(new WarningInfoFocusToggleListener(this, editTexts[i]));
			editTexts[i].setOnFocusChangeListener(new WarningInfoPriceFocusListener(this, checkBoxes[i], editTexts[i]));
		}
		inputView = editTexts[0];

		items = (MyListView) findViewById(R.id.lv_warninginfo);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		items.setOnItemClickListener(new WarinigInfoSettingItemClickListener(this));

		// The live quote holds the warnings that fire; the extra is only a copy.
		product.setHistory(new ArrayList(app.getProductManager().findByCode(product.getName()).getHistory()));
		// The app-wide warning list that the second tab shows.
		warningList = app.getProductManager().getWarningList();
		showPrice();
		refreshViews();
	}

	private void showPrice() {
		lastPriceView.setText(product.formatLastPrice());
		percentView.setText(product.formatChange() + "  " + product.formatChangePercent());
		lastPriceView.setTextColor(product.updateTrendColor());
		percentView.setTextColor(product.updateTrendColor());
	}

	void updateQuote(Tick tick) {
		// Only the local copy's price fields are updated; the live quote is left untouched.
		product.setLastPrice(tick.getPrice());
		product.setPreviousClose(tick.getPreClosePrice());
		showPrice();
	}

	/**
	 * A warning of this product was deleted from the list: its row is cleared.
	 */
	void clearWarningRow(WarningInfo info) {
		// This writes the same "0.0" and unchecked state that refreshViews gives a row without a
		// warning.
		editTexts[info.getType()].setText("0.0");
		checkBoxes[info.getType()].setChecked(false);
	}

	void updateWarningList(WarningInfo info) {
		// The history is reloaded only when the removed warning belongs to this screen's product;
		// the list is rebuilt in either case.
		WarningInfoManagerActivity.removeWarning(app, info);
		if (info.getSymbol().equals(product.getName())) {
			product.setHistory(new ArrayList(app.getProductManager().findByCode(product.getName()).getHistory()));
		}
		warningList = app.getProductManager().getWarningList();
		refreshViews();
	}

	void showWarningAlert(WarningInfo info, double value) {
		// The check runs against the quote found in the manager, and a rejected value shows no
		// dialog.
		if (!WarningInfoManagerActivity.checkWarning(this, app.getProductManager().findByCode(info.getSymbol()), info.getType(), value)) {
			return;
		}
		// Confirm carries the warning and the new value; cancel gets a listener with null and 0.
		new DialogBuilder(this).setTitle("提示").setMessage("确定修改预警值为" + value + "？")
				.setPositiveButton(R.string.submit, new WarningChangeListener(this, info, value))
				.setNegativeButton(R.string.cancel, new WarningChangeListener(this, null, 0))
				.create().show();
	}

	/**
	 * Rebuilds the warning list and fills the four rows from this product's warnings.
	 */
	void refreshViews() {
		// A new adapter is built over warningList on each call.
		adapter = new WarningInfoAdapter(warningList, this);
		items.setAdapter(adapter);
		emptyView.setVisibility(warningList.isEmpty() ? View.VISIBLE : View.GONE);
		// Rows start cleared, so a warning that has fired or was deleted is not saved again on exit.
		for (int i = 0; i < 4; i++) {
			checkBoxes[i].setChecked(false);
			editTexts[i].setText("0.0");
		}
		ArrayList history = product.getHistory();
		// History is applied in order, so two warnings of one type leave the later value in that
		// row.
		for (int i = 0; i < history.size(); i++) {
			WarningInfo info = (WarningInfo) history.get(i);
			editTexts[info.getType()].setText(String.valueOf(info.getValue()));
			checkBoxes[info.getType()].setChecked(true);
		}
	}

	/**
	 * Both exits (back button and key) finish here, so the checked rows are saved first: on the live
	 * quote, in the preferences, and as the result for the details screen.
	 */
	@Override
	public void finish() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < 4; i++) {
			// The null check covers a finish before onCreate has filled the array.
			if (checkBoxes[i] != null && checkBoxes[i].isChecked()) {
				try {
					// Commas are stripped, so "1,234.5" parses as 1234.5; a row that still fails
					// to parse is skipped and the others are kept.
					double value = Double.parseDouble(editTexts[i].getText().toString().trim().replaceAll(",", ""));
					// A value rejected by checkWarning is left out of the saved list.
					if (WarningInfoManagerActivity.checkWarning(this, product, i, value)) {
						list.add(new WarningInfo(product.getName(), product.getSymbol(), i, value));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		if (product != null) {
			Quote quote = app.getProductManager().findByCode(product.getName());
			// The saved list replaces the live quote's whole history, so an unchecked row drops
			// its warning.
			quote.setHistory(list);
			WarningInfoManagerActivity.saveWarnings(app, quote);
			Bundle bundle = new Bundle();
			bundle.putSerializable("warningInfo", list);
			// The list goes into a Bundle under "warningInfo", and that Bundle goes into the
			// intent under the same key, with result code 200.
			setResult(200, new Intent().putExtra("warningInfo", bundle));
		}
		// Called last, so the result is set before the activity closes.
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, under the key used in onCreate.
		app.getMessageDispatcher().unregister(WarinigInfoSettingActivity.class);
		super.onDestroy();
	}
}
