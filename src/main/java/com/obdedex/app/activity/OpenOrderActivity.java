/*
 * Shows the open positions held by the application's holding manager. onCreate registers an
 * OpenOrderHandler with the message dispatcher, sets up the top bar and list, and shows the
 * current positions; onDestroy unregisters it. showOrders ends any list refresh and rebuilds the
 * list from a fresh copy of the positions. loadOrders asks the manager to load open orders with a
 * callback holding this activity, and bindOrders builds the adapter on first use and afterwards
 * only notifies it.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.OpenOrderAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OpenOrderActivity extends BaseActivity {
	
	OpenOrderAdapter orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openorder);
		
		orderReceiver = new OpenOrderHandler(this);
		app.getMessageDispatcher().register(OpenOrderActivity.class, orderReceiver);
		
		initTopNav();
		initList();
		showOrders();
	}
	
	@Override
	protected void onDestroy() {
		app.getMessageDispatcher().unregister(OpenOrderActivity.class);
		super.onDestroy();
	}
	
	final void bindOrders() {
		// The first call copies the positions into orders and builds the adapter; later calls only
		// notify the existing adapter of changes.
		if (orderAdapter == null) {
			orders = new ArrayList();
			orders.addAll(app.holdingManager.getPositions());
			orderAdapter = new OpenOrderAdapter(this, orders, false, true);
			orderList.setAdapter(orderAdapter);
		} else {
			orderAdapter.notifyDataSetChanged();
		}
	}
	
	private void initTopNav() {
		ImageButton leftButton = (ImageButton) findViewById(R.id.topNav_left);
		TextView centerText = (TextView) findViewById(R.id.topNav_middle);
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new OpenOrderBackListener(this));
		centerText.setText("持仓");
	}
	
	OpenOrderHandler orderReceiver = null;
	
	private List orders;
	private TextView emptyView;
	MyListView orderList;
	
	private void initList() {
		orderList = (MyListView) findViewById(R.id.orderlist);
		emptyView = (TextView)findViewById(R.id.tv_empty);
		orderList.setOnItemClickListener(new OpenOrderItemClickListener(this));
		orderList.setOnRefreshAndLoadListener(new OpenOrderRefreshCallback(this));
	}
	
	final void loadOrders() {
		app.holdingManager.loadOpenOrders(null, 0, null, new OpenOrderDataCallback(this));
	}
	
	/**
	 * Ends the list refresh and rebuilds the adapter from the current orders.
	 */
	final void showOrders() {
		if (app.holdingManager.getPositions().size() != 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		// Ends the list's refresh state whether or not there are positions.
		orderList.refreshComplete();
		// The adapter gets a copy, so structural changes to the manager's list don't reach it
		// until showOrders runs again.
		orders = new ArrayList();
		orders.addAll(app.holdingManager.getPositions());
		orderAdapter = new OpenOrderAdapter(this, orders, false, true);
		orderList.setAdapter(orderAdapter);
	}
}
