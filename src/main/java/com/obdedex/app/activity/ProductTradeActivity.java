/*
 * A buy or sell order screen for one product: it shows the price and limits, the ask and bid book,
 * and, when selling, the account's open orders with the lots still available. onCreate reads the
 * product and mode from the intent, registers ProductTradeHandler with the app's message
 * dispatcher under this class, builds the views, fills the price and open orders, then posts
 * LayoutRunnable to measure the book. Package-level fields and final methods are left open to the
 * helper listeners, the handler and LayoutRunnable. showConfirm checks the price and lots before
 * the confirm dialog opens.
 */
package com.obdedex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.MatchingTradeAdapter;
import com.obdedex.z5.app.adapter.OpenOrderAdapter;
import com.obdedex.z5.app.adapter.ProductSearchAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.view.DialogBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易页：买入（whichMode 1，按保证金挂买）和卖出（whichMode 2，按持仓挂卖）
 */
public class ProductTradeActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * Read from the intent extra product; the book, the price display and the holding lookup all
	 * use it.
	 */
	Quote product;
	/**
	 * The open order a sell goes out against; it always belongs to product.
	 */
	StockHolding holding;
	/**
	 * 1 buys and 2 sells, defaulting to 1; only 2 shows the open orders and available lots and
	 * checks lots against the holding.
	 */
	int tradeMode;
	/**
	 * When false the search field is disabled and gets no watcher, so the product cannot be
	 * changed here.
	 */
	private boolean canSelectProduct;

	EditText priceInput;
	EditText lotsInput;
	EditText searchInput;
	TextView productNameView;
	private TextView limitView;
	private TextView availableView;
	View includeLayout;
	View searchLayout;
	View askLayout;
	private ListView askList;
	private ListView bidList;
	private ListView searchList;
	private ListView openOrderList;

	Handler handler;
	/**
	 * Replaced with new lists by updateOrderBook; each side holds bookNum TradeRecord rows.
	 */
	List askEntries = new ArrayList();
	List bidEntries = new ArrayList();
	List searchResults = new ArrayList();
	List openOrders = new ArrayList();
	private OpenOrderAdapter openOrderAdapter;

	/**
	 * Rows per side of the book, from the book_num string resource; onCreate's parseInt throws if
	 * it is not a whole number.
	 */
	int bookNum;
	/**
	 * Height in px of one book row, set by LayoutRunnable once the book is measured.
	 */
	int rowHeight;

	Animation rightScaleInAnimation;
	private Animation rightScaleOutAnimation;
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_trade);

		product = (Quote) getIntent().getSerializableExtra("product");
		tradeMode = getIntent().getIntExtra("whichMode", 1);
		canSelectProduct = getIntent().getBooleanExtra("canSelectProduct", false);
		bookNum = Integer.parseInt(getString(R.string.book_num));

		handler = new ProductTradeHandler(this);
		// Registered under this class so messages sent to ProductTradeActivity reach this handler;
		// onDestroy removes it.
		app.getMessageDispatcher().register(ProductTradeActivity.class, handler);

		// The views must exist before updatePriceDisplay and loadOpenOrders write to them.
		initViews();
		updatePriceDisplay();
		loadOpenOrders();
		// Posted to the view's queue so it runs after onCreate, once the book has been laid out.
		askLayout.post(new LayoutRunnable(this));
	}

	@Override
	protected void onDestroy() {
		app.getMessageDispatcher().unregister(ProductTradeActivity.class);
		super.onDestroy();
	}

	private void initViews() {
		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new BackClickListener(this));
		title.setText(tradeMode == 1 ? "买入" : "卖出");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Grows horizontally from 0 to full width around the right edge over 200 ms; the vertical
		// scale stays 1.
		rightScaleInAnimation = new ScaleAnimation(0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		rightScaleInAnimation.setDuration(200);
		rightScaleOutAnimation = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		rightScaleOutAnimation.setDuration(200);
		rightScaleOutAnimation.setAnimationListener(new SearchAnimationListener(this));

		productNameView = (TextView) findViewById(R.id.tv_productname);
		searchInput = (EditText) findViewById(R.id.et_search);
		searchLayout = findViewById(R.id.ll_search);
		searchList = (ListView) findViewById(R.id.lv_search);
		includeLayout = findViewById(R.id.ll_include);
		if (canSelectProduct) {
			productNameView.setOnClickListener(new RequestFocusClickListener(this));
			searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
			searchInput.addTextChangedListener(this);
		} else {
			searchInput.setEnabled(false);
		}
		searchLayout.setOnTouchListener(new ConsumeTouchListener(this));
		searchList.setOnItemClickListener(new ItemSelectListener(this));

		priceInput = (EditText) findViewById(R.id.et_price);
		lotsInput = (EditText) findViewById(R.id.et_lots);
		priceInput.setOnFocusChangeListener(new PriceFocusListener(this));
		lotsInput.setOnFocusChangeListener(new ClearEmptyFocusListener(this));
		limitView = (TextView) findViewById(R.id.tv_limit);
		availableView = (TextView) findViewById(R.id.tv_available);
		findViewById(R.id.btn_lotsMinus).setOnClickListener(this);
		findViewById(R.id.btn_lotsPlius).setOnClickListener(this);
		TextView submit = (TextView) findViewById(R.id.tv_submit);
		submit.setText(tradeMode == 1 ? "买入" : "卖出");
		submit.setOnClickListener(this);

		askLayout = findViewById(R.id.ll_matchingask);
		askList = (ListView) findViewById(R.id.lv_matchingask);
		bidList = (ListView) findViewById(R.id.lv_matchingbid);
		askList.setOnItemClickListener(new BuyItemClickListener(this));
		bidList.setOnItemClickListener(new PriceItemClickListener(this));

		openOrderList = (ListView) findViewById(R.id.lv_openorder);
		openOrderList.setOnItemClickListener(new OrderItemClickListener(this));
		// Buy mode hides the open orders and the available lots, which only a sell uses.
		if (tradeMode != 2) {
			openOrderList.setVisibility(View.GONE);
			availableView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the ask and bid lists from a depth snapshot of the current product.
	 */
	final void updateOrderBook(ListingPrice listing) {
		// The snapshot is stored on product too before the lists are built.
		product.setVolumeLevels(listing.getListingLots());
		product.setPriceSeries(listing.getListingPrice());
		askEntries = new ArrayList();
		bidEntries = new ArrayList();
		// Asks come from slots bookNum-1 down to 0, bids from slot 5 upward, as on the details page.
		int i = bookNum - 1;
		int j = 5;
		// i and j move together, so each side gets bookNum rows; with bookNum 5, asks read slots
		// 4, 3, 2, 1, 0 and bids 5 to 9, so the arrays need bookNum + 5 entries.
		while (i >= 0) {
			askEntries.add(new TradeRecord(2, listing.getListingPrice()[i],
					listing.getListingLots()[i], product.getDecimals()));
			bidEntries.add(new TradeRecord(1, listing.getListingPrice()[j],
					listing.getListingLots()[j], product.getDecimals()));
			--i;
			++j;
		}
		askList.setAdapter(new MatchingTradeAdapter(this, askEntries, rowHeight,
				product.getPreviousClose(), bookNum));
		bidList.setAdapter(new MatchingTradeAdapter(this, bidEntries, rowHeight,
				product.getPreviousClose(), bookNum));
	}

	/**
	 * Reloads the open orders from the account and keeps the held order in step with them.
	 */
	final void loadOpenOrders() {
		// Copied from the holding manager into a list of this screen's own.
		openOrders = new ArrayList(app.holdingManager.getPositions());
		openOrderAdapter = new OpenOrderAdapter(this, openOrders, false, false);
		openOrderList.setAdapter(openOrderAdapter);
		// The held order is matched by create time in the new list so its available lots are
		// current; with several matches the last wins, and with none it becomes null and a sell is
		// refused.
		if (holding != null) {
			StockHolding current = null;
			for (int i = 0; i < openOrders.size(); i++) {
				if (((StockHolding) openOrders.get(i)).getCreateTime() == holding.getCreateTime()) {
					current = (StockHolding) openOrders.get(i);
				}
			}
			holding = current;
		}
		showAvailable();
	}

	final void refreshOpenOrders() {
		// The first call does the full load; later ones only repaint and redraw the available
		// count.
		if (openOrderAdapter == null) {
			loadOpenOrders();
		} else {
			openOrderAdapter.notifyDataSetChanged();
			showAvailable();
		}
	}

	/**
	 * Shows the current product, its price and limits; a sell holds on to the product's own order.
	 */
	final void updatePriceDisplay() {
		productNameView.setText(product.getSymbol());
		searchInput.setText(product.getName());
		// A last price of 0 falls back to the previous close: last 0 and close 12.5 fill 12.5,
		// formatted to the product's decimals.
		double price = product.getLastPrice() != 0 ? product.getLastPrice() : product.getPreviousClose();
		priceInput.setText(NumberFormatter.format(price, product.getDecimals()));
		limitView.setText("跌停:" + NumberFormatter.format(product.getLimitDownPrice(), product.getDecimals())
				+ "  涨停:" + NumberFormatter.format(product.getLimitUpPrice(), product.getDecimals()));
		// A sell keeps its held order while it matches the product and otherwise looks one up by
		// name; when that yields null, 0 is shown as available.
		if (tradeMode == 2 && (holding == null || holding.getProductId() != product.getProductId())) {
			holding = app.holdingManager.findPosition(product.getName());
		}
		showAvailable();
	}

	private void showAvailable() {
		availableView.setText("可卖:" + (holding == null ? 0 : holding.getAvailableLots()));
	}

	final void startLoadBook() {
		// Loading the book runs on its own thread, off the main thread.
		new Thread(new ProductTradeLoadBookRunnable(this)).start();
	}

	final void clearFocusAndFormatPrice() {
		// Hides the keyboard before clearing focus; clearing the price field's focus runs
		// PriceFocusListener's focus-loss handling.
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.clearFocus();
		priceInput.clearFocus();
	}

	/**
	 * Back closes an open search first; otherwise the screen closes as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && searchLayout.getVisibility() == View.VISIBLE) {
			// Returning true consumes back, so the screen stays open while the search panel
			// shrinks away.
			searchLayout.startAnimation(rightScaleOutAnimation);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 下单确认框，输入在这里检查，任务只发送已检查过的值
	 */
	private void showConfirm() {
		int lots;
		try {
			// Only checks that the text, with commas removed, is a number; '1,234.5' passes, and
			// the typed text is what the dialog shows.
			new BigDecimal(priceInput.getText().toString().replaceAll(",", ""));
		} catch (Exception e) {
			showToast("请输入正确的价格", Toast.LENGTH_SHORT);
			return;
		}
		try {
			// Unparsable text counts as 0, so it gets the same toast as zero or negative lots.
			lots = Integer.parseInt(lotsInput.getText().toString());
		} catch (Exception e) {
			lots = 0;
		}
		if (lots <= 0) {
			showToast("请输入正确的手数", Toast.LENGTH_SHORT);
			return;
		}
		if (tradeMode == 2) {
			if (holding == null) {
				showToast("该产品没有可卖持仓", Toast.LENGTH_SHORT);
				return;
			}
			// With 3 lots available, 4 entered is refused before the dialog opens.
			if (lots > holding.getAvailableLots()) {
				showToast("卖出手数超过可卖数量", Toast.LENGTH_SHORT);
				return;
			}
		}
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_buy_info, null);
		((TextView) view.findViewById(R.id.tv_productname)).setText(product.getSymbol());
		((TextView) view.findViewById(R.id.tv_num)).setText(lots + "");
		((TextView) view.findViewById(R.id.tv_price)).setText(priceInput.getText().toString());
		((TextView) view.findViewById(R.id.tv_symbol)).setText(product.getName());
		((TextView) view.findViewById(R.id.tv_operation)).setText(
				getString(tradeMode == 1 ? R.string.askbuy : R.string.asksell));
		new DialogBuilder(this)
				.setTitle(tradeMode == 1 ? "买入确认" : "卖出确认")
				.setCustomView(view)
				.setPositiveButton(R.string.submit, new ConfirmClickListener(this))
				.setNegativeButton(R.string.cancel, new DismissClickListener(this))
				.create().show();
	}

	@Override
	public void onClick(View v) {
		int lots;
		switch (v.getId()) {
		case R.id.tv_submit:
			// Clearing focus first lets the price field's focus-loss handling run before the price
			// is checked.
			priceInput.clearFocus();
			showConfirm();
			break;
		case R.id.btn_lotsMinus:
		case R.id.btn_lotsPlius:
			try {
				// Unparsable text counts as 0, so plus gives 1 and minus gives -1, which the floor
				// lifts to 1.
				lots = Integer.parseInt(lotsInput.getText().toString());
			} catch (Exception e) {
				lots = 0;
			}
			lots += v.getId() == R.id.btn_lotsPlius ? 1 : -1;
			// 最少1手，卖出最多为可卖数量
			if (tradeMode == 2 && holding != null && lots > holding.getAvailableLots()) {
				lots = holding.getAvailableLots();
			}
			// The floor is applied after the cap, so with 3 available, plus on 3 gives 3 and minus
			// on 1 gives 1.
			if (lots < 1) {
				lots = 1;
			}
			lotsInput.setText(lots + "");
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Searching only while the panel is open keeps updatePriceDisplay's setText on the search
		// field from running a search.
		if (searchLayout.getVisibility() == View.VISIBLE) {
			searchResults = app.getProductManager().searchProducts(s.toString().trim(), false);
			searchList.setAdapter(new ProductSearchAdapter(this, searchResults, false));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
