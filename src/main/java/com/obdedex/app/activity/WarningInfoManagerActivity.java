package com.obdedex.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.WarningInfoAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.WarningInfo;
import com.obdedex.z5.app.parse.SettingsStore;
import com.obdedex.z5.app.view.DialogBuilder;
import com.obdedex.z5.app.view.MyListView;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;

/**
 * 预警管理：所有产品的预警列表，可修改、删除
 */
public class WarningInfoManagerActivity extends BaseActivity {

	WarningInfoAdapter adapter;
	MyListView listView;
	ArrayList warningList;
	private TextView emptyView;
	private WarningInfoManagerHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warninginfo_manager);
		handler = new WarningInfoManagerHandler(this);
		app.getMessageDispatcher().register(WarningInfoManagerActivity.class, handler);

		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new WarningInfoManagerCloseListener(this));
		title.setText("预警管理");

		listView = (MyListView) findViewById(R.id.lv_warninginfo);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView.setOnItemClickListener(new WarningInfoManagerItemClickListener(this));
		warningList = app.getProductManager().getWarningList();
		refreshList();
	}

	/**
	 * Builds a new adapter each time, so callers must reassign warningList first.
	 */
	void refreshList() {
		adapter = new WarningInfoAdapter(warningList, this);
		listView.setAdapter(adapter);
		emptyView.setVisibility(warningList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * A row's 删除 was tapped: the warning is dropped from its product and the list reloaded.
	 */
	void deleteWarning(WarningInfo info) {
		removeWarning(app, info);
		warningList = app.getProductManager().getWarningList();
		refreshList();
	}

	/**
	 * A row's 完成 was tapped with a new value: checked, confirmed, then stored.
	 */
	void showWarningAlert(WarningInfo info, double value) {
		if (!checkWarning(this, app.getProductManager().findByCode(info.getSymbol()), info.getType(), value)) {
			return;
		}
		new DialogBuilder(this).setTitle("提示").setMessage("确定修改预警值为" + value + "？")
				.setPositiveButton(R.string.submit, new WarningChangeListener(this, info, value))
				.setNegativeButton(R.string.cancel, new WarningChangeListener(this, null, 0))
				.create().show();
	}

	/**
	 * Checks a warning value against the product's current price (the previous close when there is
	 * no trade yet), with the same rules and messages as the setting screen's fields.
	 */
	static boolean checkWarning(BaseActivity activity, Quote quote, int type, double value) {
		// A last price of exactly 0 counts as no trade yet. With last 0 and previous close 10, an
		// up-to price of 10 fails and 10.01 passes.
		double current = quote.getLastPrice() != 0 ? quote.getLastPrice() : quote.getPreviousClose();
		String message = null;
		if (type == 0 && value <= current) {
			message = "涨幅价设置必须大于现价";
		} else if (type == 1 && (value <= 0 || value >= current)) {
			message = "跌幅价设置必须在0到现价之间";
		} else if (type > 1 && value <= 0) {
			message = "涨跌幅设置必须大于0";
		}
		if (message != null) {
			activity.showToast(message, Toast.LENGTH_LONG);
		}
		// True means the value is valid. On false the toast has already been shown.
		return message == null;
	}

	/**
	 * Removes the warning of this type from its product.
	 */
	static void removeWarning(MyApplication app, WarningInfo info) {
		Quote quote = app.getProductManager().findByCode(info.getSymbol());
		// Works on a copy and then sets it back, so the quote's list is replaced, not changed in
		// place.
		ArrayList history = new ArrayList(quote.getHistory());
		// Walks backward so a removal does not skip the next entry. Every warning of the type is
		// removed, not only the first.
		for (int i = history.size() - 1; i >= 0; i--) {
			if (((WarningInfo) history.get(i)).getType() == info.getType()) {
				history.remove(i);
			}
		}
		quote.setHistory(history);
		saveWarnings(app, quote);
	}

	/**
	 * Sets the new value on the product's warning of this type.
	 */
	static void changeWarning(MyApplication app, WarningInfo info, double value) {
		Quote quote = app.getProductManager().findByCode(info.getSymbol());
		// Unlike removeWarning, this changes the entries in the quote's own list in place.
		ArrayList history = quote.getHistory();
		for (int i = 0; i < history.size(); i++) {
			if (((WarningInfo) history.get(i)).getType() == info.getType()) {
				((WarningInfo) history.get(i)).setValue(value);
			}
		}
		saveWarnings(app, quote);
	}

	/**
	 * Stores the product's warnings under the user name followed by the product code, the key
	 * ProductManager reads them back with, and hands them to the details screen.
	 */
	static void saveWarnings(MyApplication app, Quote quote) {
		try {
			// A failed write is only logged, and the message below is still sent.
			new SettingsStore(app).putPreference(app.getUserName() + quote.getName(),
					new ObjectMapper().writeValueAsString(quote.getHistory()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("warningInfo", quote.getHistory());
		bundle.putString("symbol", quote.getName());
		// Message 606 carries the list and the product code to the details screen.
		app.getMessageDispatcher().sendBundleMessage(ProductDetailsActivity.class, 606, bundle);
	}

	@Override
	protected void onDestroy() {
		app.getMessageDispatcher().unregister(WarningInfoManagerActivity.class);
		super.onDestroy();
	}
}
