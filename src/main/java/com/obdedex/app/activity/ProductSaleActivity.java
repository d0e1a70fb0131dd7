/*
 * Shows purchase offers and purchase records on four tabs, each with its own list: pending
 * products, sellable products, purchases in progress, and purchase history. onCreate creates the
 * backing lists, registers the handler with the message dispatcher, wires the views, and starts
 * one thread loading records and one loading products. bindProducts splits purchaseProducts by
 * side and bindRecords splits purchaseRecords by count. Each rebuilds two adapters, puts the
 * counts in the tab labels and clears the loading flag. The dialog methods build confirmations
 * whose confirm listeners get the chosen item and amount or count.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.ProductPurchaseAdapter;
import com.obdedex.z5.app.adapter.ProductSaleAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.RankItem;
import com.obdedex.z5.app.model.TradeEntry;
import com.obdedex.z5.app.view.DialogBuilder;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 申购销售
 * 
 *
 */
public class ProductSaleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_purchase);
		// All six lists exist before the fetch threads start below.
		inProgressRecords = new ArrayList();
		historyRecords = new ArrayList();
		sellableProducts = new ArrayList();
		pendingProducts = new ArrayList();
		purchaseProducts = new ArrayList();
		purchaseRecords = new ArrayList();
		// handler is already non-null because field initializers run when the activity is
		// constructed, before onCreate.
		app.getMessageDispatcher().register(ProductSaleActivity.class, handler);
		
		initViews();
		fetchRecords();
		fetchProducts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getMessageDispatcher().unregister(ProductSaleActivity.class);
	}
	
	void updateEmptyView(int tab){
		// Shown by default and hidden only if the list behind the given tab has items: tab 0 is
		// pending products, 1 sellable products, 2 in-progress records, 3 history; any other value
		// leaves it shown.
		emptyView.setVisibility(View.VISIBLE);
		switch (tab) {
		case 0:
			if(pendingProducts.size() != 0){
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(sellableProducts.size() != 0){
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(inProgressRecords.size() != 0){
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 3:
			if(historyRecords.size() != 0){
				emptyView.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	private TextView emptyView;
	List purchaseRecords;
	List purchaseProducts;
	private List sellableProducts;
	private List pendingProducts;
	private List inProgressRecords;
	private List historyRecords;
	/**
	 * Indexes in both arrays match the tab numbers used by updateEmptyView and the listeners.
	 */
	MyListView[] tabLists = new MyListView[4];
	RadioButton[] tabButtons = new RadioButton[4];
	ProductSaleAdapter sellableAdapter;
	private ProductSaleAdapter pendingAdapter;
	private ProductPurchaseAdapter historyAdapter;
	ProductPurchaseAdapter inProgressAdapter;
	LinearLayout purchaseTopLayout;
	LinearLayout saleTopLayout;
	
	/**
	 * Tab whose empty state the bind methods refresh; it starts at 0, matching the button checked
	 * in initViews.
	 */
	int currentTab = 0;
	/**
	 * Cleared at the end of bindProducts and bindRecords.
	 */
	boolean loading = false;
	ProductSaleHandler handler = new ProductSaleHandler(this);
	
	private void initViews(){
		initTopBar();
		emptyView = (TextView)findViewById(R.id.tv_empty);
		tabLists[0] = (MyListView)findViewById(R.id.lv_beonsale);
		tabLists[1] = (MyListView)findViewById(R.id.lv_isselling);
		tabLists[2] = (MyListView)findViewById(R.id.lv_inthepurchase);
		tabLists[3] = (MyListView)findViewById(R.id.lv_historypurchase);
		tabButtons[0] = (RadioButton) findViewById(R.id.rb_beonsale);
		tabButtons[1] = (RadioButton) findViewById(R.id.rb_isselling);
		tabButtons[2] = (RadioButton) findViewById(R.id.rb_inthepurchase);
		tabButtons[3] = (RadioButton) findViewById(R.id.rb_historypurchase);
		tabButtons[0].setOnClickListener(new ProductSaleTabClickListener(ProductSaleActivity.this, 0));
		tabButtons[1].setOnClickListener(new ProductSaleTabClickListener(ProductSaleActivity.this, 1));
		tabButtons[2].setOnClickListener(new ProductSaleTabClickListener(ProductSaleActivity.this, 2));
		tabButtons[3].setOnClickListener(new ProductSaleTabClickListener(ProductSaleActivity.this, 3));
		// Each list gets its own refresh listener carrying its tab index.
		tabLists[0].setOnRefreshAndLoadListener(new RefreshListener(ProductSaleActivity.this, 0));
		tabLists[1].setOnRefreshAndLoadListener(new RefreshListener(ProductSaleActivity.this, 1));
		tabLists[2].setOnRefreshAndLoadListener(new RefreshListener(ProductSaleActivity.this, 2));
		tabLists[3].setOnRefreshAndLoadListener(new RefreshListener(ProductSaleActivity.this, 3));
		tabButtons[0].setChecked(true);
		// Only the sellable list (1) and the in-progress list (2) react to item clicks, and only
		// the sellable list reacts to long clicks.
		tabLists[1].setOnItemClickListener(new ProductSaleItemClickListener(ProductSaleActivity.this));
		tabLists[1].setOnItemLongClickListener(new ProductSaleItemLongClickListener(ProductSaleActivity.this));
		tabLists[2].setOnItemClickListener(new ProductSaleSecondItemClickListener(ProductSaleActivity.this));
		purchaseTopLayout = (LinearLayout) findViewById(R.id.ll_purchase_top);
		saleTopLayout = (LinearLayout) findViewById(R.id.ll_sale_top);
		
		// The purchase-type header text depends on whether the app is in amount mode.
		if(app.isAmountMode()){ //金额模式
			((TextView)findViewById(R.id.tv_purchasetype)).setText("申购金额");
		}else {
			((TextView)findViewById(R.id.tv_purchasetype)).setText("申购数量");
		}
	}
	private void initTopBar() {
		ImageButton leftButton = (ImageButton) findViewById(R.id.topNav_left);
		TextView centerText = (TextView) findViewById(R.id.topNav_middle);
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new CloseActivityClickListener(this));
		centerText.setText("申购");
	}
	
	final void bindProducts() {
		sellableProducts.clear();
		pendingProducts.clear();
		// Example: sides 3, 2, 1, 3 give two sellable products and one pending product, and the
		// side 1 entry goes in neither list.
		for (int i = 0; i < purchaseProducts.size(); i++) {
			if (((TradeEntry) purchaseProducts.get(i)).getSide() == 3) {
				sellableProducts.add(purchaseProducts.get(i));
			} else if (((TradeEntry) purchaseProducts.get(i)).getSide() == 2) {
				pendingProducts.add(purchaseProducts.get(i));
			}
		}
		updateEmptyView(currentTab);
		sellableAdapter = new ProductSaleAdapter(this, sellableProducts);
		tabLists[1].setAdapter(sellableAdapter);
		pendingAdapter = new ProductSaleAdapter(this, pendingProducts);
		tabLists[0].setAdapter(pendingAdapter);
		// Each label shows its list's size in brackets on a second line, so two pending products
		// show (2).
		tabButtons[0].setText("待申购产品\n(" + String.valueOf(pendingProducts.size())
				+ ")");
		tabButtons[1].setText("可申购产品\n("
				+ String.valueOf(sellableProducts.size()) + ")");
		loading = false;
	}
	
	final void bindRecords() {
		// Sorted before splitting, so both sublists keep the records' natural order; the elements
		// have to be Comparable for this call.
		Collections.sort(purchaseRecords);
		inProgressRecords.clear();
		historyRecords.clear();
		for (int i = 0; i < purchaseRecords.size(); i++) {
			// A count of 1 marks a record in progress; any other count, including 0, sends it to
			// history.
			if (((RankItem) purchaseRecords.get(i)).getCount() == 1) {
				inProgressRecords.add(purchaseRecords.get(i)); // In progress
			} else {
				historyRecords.add(purchaseRecords.get(i)); // History
			}
		}
		updateEmptyView(currentTab);
		historyAdapter = new ProductPurchaseAdapter(this, historyRecords);
		tabLists[3].setAdapter(historyAdapter);
		inProgressAdapter = new ProductPurchaseAdapter(this, inProgressRecords);
		tabLists[2].setAdapter(inProgressAdapter);
		tabButtons[3].setText("申购记录\n(" + String.valueOf(historyRecords.size())
				+ ")");
		tabButtons[2].setText("正在申购\n("
				+ String.valueOf(inProgressRecords.size()) + ")");
		loading = false;
	}
	
	final void fetchRecords() {
		// Each call starts a new thread, so repeated calls can run at the same time.
		new Thread(new LoadProductPurchasesRunnable(this)).start();
	}
	
	public void fetchProducts() {
		new Thread(new LoadProductSalesRunnable(this)).start();
	}
	
	public void showCancelDialog(RankItem item) {
		final StringBuilder sb = new StringBuilder();
		sb.append("您确定要删除申请的");
		// In amount mode the message uses the item's weight, otherwise its level; the item's
		// remark ends it.
		if (app.isAmountMode()) {
			sb.append(item.getWeight());
			sb.append("金额的");
		} else {
			sb.append(item.getLevel());
			sb.append("个");
		}
		sb.append(item.getRemark()).append("？");
		new DialogBuilder(this)
				.setTitle("取消申请")
				.setMessage(sb.toString())
				.setPositiveButton(R.string.submit,
						new CancelPurchaseConfirmListener(this, item))
				.setNegativeButton(R.string.cancel,
						new DismissDialogListener(this)).create().show();
	}
	
	public void showBuyByAmountDialog(TradeEntry item, double amount) {
		// Amount and price go into the message with Java's default double formatting, so an amount
		// of 100 appears as 100.0.
		double price = item.getFee();
		String name = item.getAccountName();
		new DialogBuilder(this)
				.setTitle("购买")
				.setMessage(
						"您确定要花" + amount + "购买单价为" + price + "的" + name
								+ "？")
				.setPositiveButton(
						R.string.submit,
						new ConfirmPriceListener(this, item, amount))
				.setNegativeButton(R.string.cancel,
						new CloseDialogListener(this)).create().show();
	}
	
	/**
	 * Same as the amount dialog, but with an integer count, and confirming goes to
	 * ProductSaleConfirmListener.
	 */
	public void showBuyByCountDialog(TradeEntry item, int count) {
		double price = item.getFee();
		String name = item.getAccountName();
		new DialogBuilder(this)
				.setTitle("购买")
				.setMessage(
						"您确定要申购"
								+ count
								+ "个单价为"
								+ price
								+ "的" + name + "？")
				.setPositiveButton(
						R.string.submit,
						new ProductSaleConfirmListener(this, item,
								count)).setNegativeButton(R.string.cancel,
						new DialogDismissListener(this)).create().show();
	}
}
