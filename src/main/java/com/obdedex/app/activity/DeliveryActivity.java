/*
 * Shows three tabs of delivery lists: open orders (tab 0), delivery applications (tab 1) and
 * delivery orders (tab 2), with listViews and tabButtons indexed by the same tab number and
 * currentTab marking the visible one. Open orders are copied synchronously from
 * app.holdingManager, while applications and delivery orders are loaded by runnables on new
 * threads. Each list has its own adapter, and each tab label is rewritten with its item count when
 * its list is shown. A DeliveryEventListener is registered with the message dispatcher under this
 * class from onCreate until onDestroy.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.DeliveryApplicationAdapter;
import com.obdedex.z5.app.adapter.DeliveryOrderAdapter;
import com.obdedex.z5.app.adapter.OpenOrderAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.DeliveryApplication;
import com.obdedex.z5.app.view.DialogBuilder;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryActivity extends BaseActivity {
	private TextView emptyView;

	/**
	 * Indexed by tab number: 0 open orders, 1 applications, 2 delivery orders; tabButtons uses the
	 * same order.
	 */
	MyListView[] listViews = new MyListView[3];

	RadioButton[] tabButtons = new RadioButton[3];
	LinearLayout topOpenOrder;
	LinearLayout topDeliver;
	/**
	 * Raw lists created once in onCreate; showOpenOrders refills openOrders in place rather than
	 * replacing it.
	 */
	List openOrders;
	List deliveryApplications;
	List deliveryOrders;
	private OpenOrderAdapter openOrderAdapter;
	DeliveryApplicationAdapter applicationAdapter;
	DeliveryOrderAdapter deliveryAdapter;

	/**
	 * Starts at 0, matching the open-orders button checked in initViews.
	 */
	int currentTab = 0;

	boolean refreshOpen = true;
	boolean refreshApplications = true;
	boolean refreshDeliveries = true;
	DeliveryEventListener listener;

	/**
	 * 当前标签无数据时显示空提示
	 **/
	void updateEmptyView(int tab) {
		// Visible by default, then hidden only if the list of the given tab has items; a tab
		// outside 0 to 2 leaves it visible.
		emptyView.setVisibility(View.VISIBLE);
		switch (tab) {
		case 0:// 在手订单
			if (openOrders.size() != 0) {
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 1:// 交收申请
			if (deliveryApplications.size() != 0) {
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 2:// 收货订单
			if (deliveryOrders.size() != 0) {
				emptyView.setVisibility(View.GONE);
			}
			break;
		}
	}

	private void initViews() {
		// 初始化顶部状态栏
		initTopNav();
		emptyView = (TextView) findViewById(R.id.tv_empty);
		this.topDeliver = (LinearLayout) findViewById(R.id.top_deliver);
		this.topOpenOrder = (LinearLayout) findViewById(R.id.top_openorder);
		this.listViews[0] = (MyListView) findViewById(R.id.lv_openorder);
		this.listViews[1] = (MyListView) findViewById(R.id.lv_deliveryapplication);
		this.listViews[2] = (MyListView) findViewById(R.id.lv_deliveryorder);

		this.tabButtons[0] = (RadioButton) findViewById(R.id.rb_openorder);
		this.tabButtons[1] = (RadioButton) findViewById(R.id.rb_deliveryapplication);
		this.tabButtons[2] = (RadioButton) findViewById(R.id.rb_delivery);

		this.tabButtons[0].setOnClickListener(new DeliveryTabClickListener(
				this, 0));
		this.tabButtons[1].setOnClickListener(new DeliveryTabClickListener(
				this, 1));
		this.tabButtons[2].setOnClickListener(new DeliveryTabClickListener(
				this, 2));

		this.tabButtons[0].setChecked(true);

		this.listViews[0]
				.setOnRefreshAndLoadListener(new DeliveryRefreshListener(this,
						0));
		this.listViews[1]
				.setOnRefreshAndLoadListener(new DeliveryRefreshListener(this,
						1));
		this.listViews[2]
				.setOnRefreshAndLoadListener(new DeliveryRefreshListener(this,
						2));
		// Tabs 0 and 1 get item handlers of different types; tab 2 gets none here.
		this.listViews[0].setOnItemClickListener(new DeliveryItemClickListener(
				this));
		this.listViews[1]
				.setOnItemClickListener(new DeliveryItemSelectListener(this));
	}

	/**
	 * 请求在手订单列表
	 **/
	final void requestOpenOrders() {

		// Results come back through DeliveryOperationCallback bound to this activity.
		app.holdingManager.loadOpenOrders(null, 0, null,
				new DeliveryOperationCallback(this));

	}

	final void showOpenOrders() {
		// Clearing and adding keeps the same list object, so anything holding openOrders sees the
		// new contents.
		openOrders.clear();
		openOrders.addAll(app.holdingManager.getPositions());
		openOrderAdapter = new OpenOrderAdapter(this, openOrders, false, false);
		listViews[0].setAdapter(openOrderAdapter);
		updateEmptyView(currentTab);
		if (currentTab == 0 && openOrders.size() != 0) {
			emptyView.setVisibility(View.GONE);
		} else if (currentTab == 0 && openOrders.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// The label carries the count, e.g. three positions give "在手订单" with "(3)" on a second
		// line.
		tabButtons[0].setText("在手订单\n(" + openOrders.size() + ")");
	}

	/**
	 * Only redraws from the current openOrders contents and does not re-read holdingManager;
	 * before any adapter exists it falls back to a full showOpenOrders.
	 */
	final void refreshOpenOrders() {
		if (openOrderAdapter != null)
			openOrderAdapter.notifyDataSetChanged();
		else
			showOpenOrders();
	}

	/**
	 * Rebuilds the label and adapter from deliveryApplications as it is now; the empty view is not
	 * touched here.
	 */
	final void showApplications() {
		tabButtons[1]
				.setText("交收申请\n(" + deliveryApplications.size() + ")");
		applicationAdapter = new DeliveryApplicationAdapter(this,
				deliveryApplications);
		listViews[1].setAdapter(applicationAdapter);
	}

	final void showDeliveries() {
		tabButtons[2].setText("收货订单\n(" + deliveryOrders.size() + ")");
		deliveryAdapter = new DeliveryOrderAdapter(deliveryOrders, this);
		listViews[2].setAdapter(deliveryAdapter);
	}

	private void initTopNav() {
		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new DeliveryCloseListener(this));
		title.setText("交收");
	}

	@SuppressWarnings("unchecked")
	public void requestApplications() {
		// The loader runs off the main thread with this activity as its only argument.
		new Thread(new DeliveryListLoader(this)).start();
	}

	/**
	 * 弹窗--撤销交收申请
	 **/
	public void showCancelApplicationDialog(final DeliveryApplication target,
			DeliveryActivity activity) {
		// The dialog is built on the passed activity, while both button listeners are bound to
		// this one; the confirm listener keeps the application to cancel.
		new DialogBuilder(activity)
				.setTitle("撤销交收申请")
				.setMessage("您确定要撤销" + target.getProductName() + "订单的交收申请么？")
				.setPositiveButton(R.string.submit,
						new DeliveryCancelConfirmListener(this, target))
				.setNegativeButton(R.string.cancel,
						new DeliveryCancelDialogListener(this)).create().show();
	}

	@SuppressWarnings("unchecked")
	public void requestDeliveryOrders() {
		new Thread(new DeliveryOrderLoader(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery);
		this.listener = new DeliveryEventListener(this);
		// The three lists exist before showOpenOrders and updateEmptyView read their sizes.
		this.openOrders = new ArrayList();
		this.deliveryApplications = new ArrayList();
		this.deliveryOrders = new ArrayList();
		this.app.getMessageDispatcher().register(DeliveryActivity.class, this.listener);
		this.initViews();
		this.showOpenOrders();
		// Both loaders start after the open-orders tab is drawn, so tabs 1 and 2 fill in later.
		this.requestApplications();
		this.requestDeliveryOrders();
		updateEmptyView(currentTab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getMessageDispatcher().unregister(DeliveryActivity.class);
	}

}
