/*
 * Lists the user's active orders from app.orderManager and cancels them, either one at a time
 * through a confirm dialog showing the order's name, code, volume and price, or in bulk by order
 * type from three buttons. The bulk dialogs collect matching records from the orders field, which
 * loadOrders fills, so loadOrders must have run before a button is pressed; onCreate ensures this
 * through setupListeners. Confirmed cancellations go to cancelOrders, which shows a blocking
 * progress dialog and hands the records to CancelOrdersRunnable on a new thread. A
 * CancellationOrderHandler is registered with the app's message dispatcher under this class as key
 * for the activity's lifetime.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.ListingOrderAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.view.DialogBuilder;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CancellationOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView deleteAllView;
	private TextView deleteBuyView;
	private TextView deleteSellView;
	private TextView emptyView;
	MyListView listView;
	private ListingOrderAdapter adapter;
	/**
	 * Replaced as a whole by each loadOrders call; the adapter and the bulk-cancel filter both
	 * read from it.
	 */
	List<TradeRecord> orders;
	CancellationOrderHandler orderListener;

	private void initTopBar() {
		// 初始化顶部状态栏
		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new CancellationBackListener(this));
		title.setText("撤单");
	}

	/**
	 * 撤单提示框
	 **/
	void showCancelConfirm(TradeRecord target) {
		// Inflated with no parent, so the root's own layout params are dropped; the next statement
		// sets them explicitly.
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_buy_info, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		TextView productName = (TextView) view
				.findViewById(R.id.tv_productname);
		TextView number = (TextView) view.findViewById(R.id.tv_num);
		TextView price = (TextView) view.findViewById(R.id.tv_price);
		TextView symbol = (TextView) view.findViewById(R.id.tv_symbol);
		TextView operation = (TextView) view.findViewById(R.id.tv_operation);
		operation.setText("撤单");
		productName.setText(target.getStockName());
		// Appending "" turns the value into a string, so the text overload of setText is used for
		// volume and price.
		number.setText(target.getVolume() + "");
		price.setText(target.getPrice() + "");
		symbol.setText(target.getStockCode());
		// The confirm listener keeps the single target record, while the dismiss listener only
		// gets the activity.
		new DialogBuilder(this)
				.setTitle("撤销订单")
				.setCustomView(view)
				.setPositiveButton(R.string.submit,
						new CancellationOrderConfirmListener(this, target))
				.setNegativeButton(R.string.cancel,
						new CancellationOrderDismissListener(this)).create()
				.show();
	}

	/**
	 * 批量撤单提示框
	 **/
	private void showCancelOrdersDialog(Integer type, String message) {
		List<TradeRecord> sends = new ArrayList<TradeRecord>();
		for (int i = 0; i < orders.size(); i++) {
			// A null type keeps every order; otherwise a record is kept when getRecordId() equals
			// type, which the buy button passes as 1 and the sell button as 2. For three orders
			// with ids 1, 2, 1 and type 1, sends holds the first and third.
			if (type == null || orders.get(i).getRecordId() == type) {
				sends.add(orders.get(i));
			}
		}
		// When nothing matches, no dialog opens and only a long toast is shown.
		if (sends.size() == 0) {
			this.showToast("没有可撤订单", Toast.LENGTH_LONG);
		} else {
			new DialogBuilder(this)
					.setTitle("撤单")
					.setMessage(message)
					.setPositiveButton(R.string.submit,
							new CancellationConfirmListener(this, sends))
					.setNegativeButton(R.string.cancel,
							new CancelOrderDismissListener(this)).create()
					.show();
		}
	}

	/**
	 * 撤单
	 **/
	void cancelOrders(List<TradeRecord> target) {
		final ProgressDialog pd = new ProgressDialog(this);
		// With both cancel paths off, back and outside taps cannot close the dialog, so it stays
		// up until code holding pd, such as the runnable it is handed to, dismisses it.
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在撤单、请稍后......");
		pd.show();
		new Thread(new CancelOrdersRunnable(this, target, pd)).start();
	}

	/**
	 * Toggles the three bulk-cancel buttons together.
	 */
	void setButtonsEnabled(boolean enabled) {
		deleteAllView.setEnabled(enabled);
		deleteBuyView.setEnabled(enabled);
		deleteSellView.setEnabled(enabled);
	}

	private void initViews() {
		listView = (MyListView) findViewById(R.id.lvw_listingorder);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		deleteAllView = (TextView) findViewById(R.id.tv_deleteall);
		deleteBuyView = (TextView) findViewById(R.id.tv_deletebuy);
		deleteSellView = (TextView) findViewById(R.id.tv_deletesell);
		deleteAllView.setOnClickListener(this);
		deleteBuyView.setOnClickListener(this);
		deleteSellView.setOnClickListener(this);
	}

	private void setupListeners() {
		// Runs before the list listeners are attached, so orders and the adapter are set before
		// any refresh or item callback can fire.
		loadOrders();
		listView.setOnItemClickListener(new CancellationOrderItemClickListener(
				this));
		listView.setOnRefreshAndLoadListener(new CancellationOrderRefreshCallback(
				this));
	}

	final void loadOrders() {
		// Ends any pending refresh state of the list before the data is swapped in.
		listView.refreshComplete();
		orders = app.orderManager.getActivePositions();
		if (orders.size() != 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on every load rather than notifying the old one.
		adapter = new ListingOrderAdapter(this, orders);
		listView.setAdapter(adapter);
	}

	final void requestOrders() {
		// Asks orderManager to fetch orders with "dateCreate" as first argument and 0 and true
		// among the rest; the result arrives through CancellationCallback, bound to this activity.
		app.orderManager.fetchOrders("dateCreate", null, null, null, null,
				0, null, null, true,
				new CancellationCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_deleteall:// 全部撤单
			showCancelOrdersDialog(null, "确定要撤销所有挂牌订单么？");
			break;
		case R.id.tv_deletebuy:// 撤买入单
			showCancelOrdersDialog(1, "确定要撤销所有买入订单么？");
			break;
		case R.id.tv_deletesell:// 撤卖出单
			showCancelOrdersDialog(2, "确定要撤销所有卖出订单么？");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancellationorder);
		orderListener = new CancellationOrderHandler(this);
		// Registered before the views are set up and removed in onDestroy under the same class
		// key.
		app.getMessageDispatcher().register(CancellationOrderActivity.class,
				orderListener);
		initTopBar();
		initViews();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getMessageDispatcher().unregister(CancellationOrderActivity.class);
	}

}
