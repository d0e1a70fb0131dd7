/*
 * Drives the trading, holdings, cancellation and query screens against StandInServer. login()
 * signs in as the account in user, which some tests set to vip first, and waits for a selected
 * product and for holdings. trade() then opens ProductTradeActivity for a product code in a given
 * mode, 1 for the buys and 2 for the sells here. Orders pass through submit() and confirm(), and
 * results are read from toasts, TcpRequestClient log lines and app.orderManager, whose first
 * record counts as the newest listing. unregisterScreens runs before JobsTest's cleanup, because
 * JUnit runs a subclass's @After methods first.
 */
package com.obdedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.app.activity.CancellationOrderActivity;
import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.MainActivity;
import com.obdedex.app.activity.OpenOrderActivity;
import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.app.activity.SearchListingOrderActivity;
import com.obdedex.app.activity.SearchManagerActivity;
import com.obdedex.app.activity.SearchTradeRecordActivity;
import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.parse.SettingsStore;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Jobs T1-T5 (buy, sell, holdings, cancel orders, trade queries) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest extends JobsTest {

	/**
	 * Null until login(), so unregisterScreens skips the dispatcher when a test fails before
	 * logging in.
	 */
	private MyApplication app;
	/**
	 * Tests that check VIP request names set this to vip before calling login().
	 */
	private String user = "demo";

	/** The screens opened here are never destroyed: take their handlers off the app-wide dispatcher. */
	@After
	public void unregisterScreens() {
		if (app != null)
			for (Class<?> screen : new Class<?>[] { ProductTradeActivity.class, OpenOrderActivity.class, CancellationOrderActivity.class })
				app.getMessageDispatcher().unregister(screen);
	}

	/** Logs user in (demo unless the test names another), then lets the main screen load products, holdings and listing orders. */
	private void login() {
		StandInServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		new SettingsStore(app).setAgreementRisk(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.account, user);
		type(login, R.id.password, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> app.loggedIn);
		Robolectric.setupActivity(MainActivity.class);
		// Unlike the delivery tests, this also waits for a first selected product.
		waitFor(() -> app.getProductManager().getFirstSelected() != null && app.holdingManager.getPositions().size() > 0);
	}

	private ProductTradeActivity trade(String code, int mode) {
		Intent intent = new Intent(app, ProductTradeActivity.class);
		// The product's Quote goes in as the "product" extra. canSelectProduct is true here,
		// unlike the sell opened from holdings in t3.
		intent.putExtra("product", app.getProductManager().findByCode(code));
		intent.putExtra("whichMode", mode);
		intent.putExtra("canSelectProduct", true);
		ProductTradeActivity a = Robolectric.buildActivity(ProductTradeActivity.class, intent).setup().get();
		// The ask book adapter must exist before any test reads book rows.
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_matchingask)).getAdapter() != null);
		return a;
	}

	/** The price shown in a book row: ask rows run from 卖五 down to 卖一, bid rows from 买一. */
	private static String bookPrice(ProductTradeActivity a, int listId, int row) {
		ListView list = (ListView) a.findViewById(listId);
		// Builds a fresh row view from the adapter rather than reading laid-out children, so no
		// layout pass is needed.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_matchingprice)).getText().toString();
	}

	private static Dialog submit(ProductTradeActivity a, String price, String lots) {
		type(a, R.id.et_price, price);
		type(a, R.id.et_lots, lots);
		a.findViewById(R.id.tv_submit).performClick();
		// When validation passes this is the order confirmation; on a refusal it is whatever
		// dialog was shown earlier, which tests compare by identity.
		return ShadowDialog.getLatestDialog();
	}

	private static void confirm(Dialog d) {
		d.findViewById(R.id.positiveButton).performClick();
	}

	/** The pull-down gesture on a MyListView: press, drag far down, release. */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	private TradeRecord newestListing() {
		// Index 0 is taken as the newest listing; t1 compares its status, 1 while resting and 2
		// once filled.
		return app.orderManager.getPositions().get(0);
	}

	@Test
	public void t1ABuyBelowTheAsksListsAndOneAtTheAskTrades() {
		// The vip account makes the buy go out as the VIP margin request that the log check
		// expects.
		user = "vip";
		login();
		ProductTradeActivity buy = trade("XY002", 1);
		assertEquals("红木摆件", text(buy, R.id.tv_productname));
		// tapping 卖一 copies its price into the price input
		ListView asks = (ListView) buy.findViewById(R.id.lv_matchingask);
		// Position 4 of the ask list is 卖一, the lowest ask.
		asks.performItemClick(null, 4, 4);
		String ask1 = bookPrice(buy, R.id.lv_matchingask, 4);
		assertEquals(ask1, text(buy, R.id.et_price));

		// The price is 买一, below every ask, so the two lots rest unfilled with status 1 and volume
		// 2.
		confirm(submit(buy, bookPrice(buy, R.id.lv_matchingbid, 0), "2"));
		waitFor(() -> toasted("挂单成功"));
		// The request type is found among TcpRequestClient's log lines by the command name they
		// start with.
		assertTrue(ShadowLog.getLogsForTag(TcpRequestClient.class.getName()).stream().anyMatch(l -> l.msg.startsWith("WTBIDBYMARGINVIP :")));
		assertEquals(1, newestListing().getStatus());
		assertEquals(2, newestListing().getVolume());

		// at the limit-up price it meets the asks and trades (the fill comes as a push)
		Quote q = app.getProductManager().findByCode("XY002");
		ShadowToast.reset();
		// The limit-up price, formatted to two decimals, is at or above every ask, so the buy
		// trades.
		confirm(submit(buy, NumberFormatter.format(q.getLimitUpPrice(), 2), "1"));
		waitFor(() -> toasted("挂单成功"));
		// Status 2 with no volume left marks the listing as filled.
		waitFor(() -> newestListing().getStatus() == 2);
		assertEquals(0, newestListing().getVolume());
	}

	@Test
	public void t2ASellFromAHoldingFreezesItsLots() {
		user = "vip";
		login();
		ProductTradeActivity sell = trade("XY001", 2);
		StockHolding holding = app.holdingManager.findPosition("XY001");
		// The free lots before the sell, shown as 可卖.
		int free = holding.getAvailableLots();
		assertEquals("可卖:" + free, text(sell, R.id.tv_available));
		Quote q = app.getProductManager().findByCode("XY001");
		Dialog d = submit(sell, NumberFormatter.format(q.getLimitUpPrice(), 2), "1");
		// The confirmation names the operation with the asksell string.
		assertEquals(sell.getString(R.string.asksell), ((TextView) d.findViewById(R.id.tv_operation)).getText().toString());
		confirm(d);
		waitFor(() -> toasted("仓单卖挂成功"));
		assertTrue(ShadowLog.getLogsForTag(TcpRequestClient.class.getName()).stream().anyMatch(l -> l.msg.startsWith("WTASKBYORDERVIP :")));
		// The sell listing carries record id 2, the same value that t4 finds on every order left
		// after cancelling all buys.
		assertEquals(2, newestListing().getRecordId());
		// The shown free lots drop by one once the freeze comes back.
		waitFor(() -> text(sell, R.id.tv_available).equals("可卖:" + (free - 1)));
	}

	@Test
	public void t3HoldingsPullAndRowPanelOpensTheSell() {
		login();
		OpenOrderActivity open = Robolectric.setupActivity(OpenOrderActivity.class);
		ListView list = (ListView) open.findViewById(R.id.orderlist);
		// The list has one row per holding plus the pull header.
		assertEquals(app.holdingManager.getPositions().size(), list.getAdapter().getCount() - 1);
		pull(list);
		waitFor(() -> toasted("刷新在手订单列表成功"));
		// row 1 is the first holding (row 0 is the pull header)
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Tapping the row reveals the trade panel inside it.
		View panel = list.getChildAt(1).findViewById(R.id.ll_trade);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.findViewById(R.id.rl_sell).performClick();
		Intent next = shadowOf(open).getNextStartedActivity();
		assertEquals(ProductTradeActivity.class.getName(), next.getComponent().getClassName());
		// A sell from holdings opens the trade screen in mode 2 with product choice turned off.
		assertEquals(2, next.getIntExtra("whichMode", 0));
		assertFalse(next.getBooleanExtra("canSelectProduct", true));
	}

	@Test
	public void t4CancelOneOrderThenAllBuys() {
		login();
		ProductTradeActivity buy = trade("XY005", 1);
		// Two one-lot buys at 买五 (bid row 4), below the asks, so both stay open for cancelling.
		for (int i = 0; i < 2; i++) {
			// Cleared on each pass, so each wait sees its own order's toast.
			ShadowToast.reset();
			confirm(submit(buy, bookPrice(buy, R.id.lv_matchingbid, 4), "1"));
			waitFor(() -> toasted("挂单成功"));
		}
		CancellationOrderActivity cancel = Robolectric.setupActivity(CancellationOrderActivity.class);
		ListView list = (ListView) cancel.findViewById(R.id.lvw_listingorder);
		int rows = list.getAdapter().getCount() - 1;
		// Rows under the pull header match the active listings in orderManager, and at least the
		// two new buys are among them.
		assertEquals(app.orderManager.getActivePositions().size(), rows);
		assertTrue(rows >= 2);
		// the first order row sits under the pull header
		int orderId = ((TradeRecord) list.getAdapter().getItem(1)).getSortKey();
		list.performItemClick(list.getChildAt(1), 1, 1);
		confirm(ShadowDialog.getLatestDialog());
		// Waits for both the toast and one row fewer.
		waitFor(() -> toasted("删除挂牌订单成功") && list.getAdapter().getCount() - 1 == rows - 1);
		for (TradeRecord r : app.orderManager.getActivePositions())
			assertTrue(r.getSortKey() != orderId);

		// After "cancel all buys" is confirmed and the list reloads, every remaining active order
		// must have record id 2.
		cancel.findViewById(R.id.tv_deletebuy).performClick();
		confirm(ShadowDialog.getLatestDialog());
		waitFor(() -> toasted("刷新挂单列表成功"));
		for (TradeRecord r : app.orderManager.getActivePositions())
			assertEquals(2, r.getRecordId());
	}

	@Test
	public void t5QueriesByDatesWithAndWithoutRows() {
		login();
		SearchManagerActivity menu = Robolectric.setupActivity(SearchManagerActivity.class);
		menu.findViewById(R.id.ll_listingorder_history).performClick();
		// The menu only starts an intent, so the query screen is built from it.
		Intent next = shadowOf(menu).getNextStartedActivity();
		SearchListingOrderActivity listings = Robolectric.buildActivity(SearchListingOrderActivity.class, next).setup().get();
		listings.findViewById(R.id.btn_search).performClick();
		// The search button is disabled while the query is out.
		assertFalse(listings.findViewById(R.id.btn_search).isEnabled());
		waitFor(() -> toasted("查询成功"));
		// An adapter count above 1 is the case with rows; the trade query below expects exactly 1
		// together with the visible empty view.
		assertTrue(((ListView) listings.findViewById(R.id.lvw_listingorder)).getAdapter().getCount() > 1);

		menu.findViewById(R.id.ll_traderecord_history).performClick();
		SearchTradeRecordActivity trades = Robolectric.buildActivity(SearchTradeRecordActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// the start view edits the start date, the end view the end date: both a year back
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		pickDate(trades.findViewById(R.id.tv_enddate), yearAgo);
		pickDate(trades.findViewById(R.id.tv_startdate), yearAgo);
		// Calendar months start at 0, hence the +1; month and day are not zero-padded.
		String day = yearAgo.get(Calendar.YEAR) + "年" + (yearAgo.get(Calendar.MONTH) + 1) + "月" + yearAgo.get(Calendar.DAY_OF_MONTH) + "日";
		assertEquals(day, text(trades, R.id.tv_startdate));
		assertEquals(day, text(trades, R.id.tv_enddate));
		ShadowToast.reset();
		trades.findViewById(R.id.btn_search).performClick();
		waitFor(() -> toasted("查询成功"));
		// One adapter item with the empty view shown means the year-old day has no trade records.
		assertEquals(1, ((ListView) trades.findViewById(R.id.lv_traderecord)).getAdapter().getCount());
		assertEquals(View.VISIBLE, trades.findViewById(R.id.tv_empty).getVisibility());
	}

	private static void pickDate(View dateView, Calendar c) {
		dateView.performClick();
		// The date view's click opens a DatePickerDialog, which becomes the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper, so anything that the date choice posted runs before the labels
		// are read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void priceIsClampedToTheDaysLimitsWhenTheInputLosesFocus() {
		login();
		ProductTradeActivity buy = trade("XY003", 1);
		Quote q = app.getProductManager().findByCode("XY003");
		EditText price = (EditText) buy.findViewById(R.id.et_price);
		price.requestFocus();
		// 999999 is above the limit-up price; moving focus to lots clamps it to that price at the
		// quote's decimals.
		price.setText("999999");
		buy.findViewById(R.id.et_lots).requestFocus();
		assertEquals(NumberFormatter.format(q.getLimitUpPrice(), q.getDecimals()), price.getText().toString());
		price.requestFocus();
		// 1 is below the limit-down price and is raised to it when focus leaves.
		price.setText("1");
		buy.findViewById(R.id.et_lots).requestFocus();
		assertEquals(NumberFormatter.format(q.getLimitDownPrice(), q.getDecimals()), price.getText().toString());
	}

	@Test
	public void lotsStayBetweenOneAndTheFreeLotsAndZeroIsRefused() {
		login();
		ProductTradeActivity sell = trade("XY004", 2);
		int free = app.holdingManager.findPosition("XY004").getAvailableLots();
		type(sell, R.id.et_lots, "1");
		// Minus at 1 keeps 1, and plus at the free lots keeps that count, so the range is 1 to the
		// free lots.
		sell.findViewById(R.id.btn_lotsMinus).performClick();
		assertEquals("1", text(sell, R.id.et_lots));
		type(sell, R.id.et_lots, String.valueOf(free));
		sell.findViewById(R.id.btn_lotsPlius).performClick();
		assertEquals(String.valueOf(free), text(sell, R.id.et_lots));
		Dialog before = ShadowDialog.getLatestDialog();
		// 0 lots is refused with a toast.
		submit(sell, text(sell, R.id.et_price), "0");
		assertEquals("请输入正确的手数", ShadowToast.getTextOfLatestToast());
		// One lot over the free count is refused with its own message.
		submit(sell, text(sell, R.id.et_price), String.valueOf(free + 1));
		assertEquals("卖出手数超过可卖数量", ShadowToast.getTextOfLatestToast());
		// Neither refusal opened a confirmation dialog.
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	@Test
	public void aSellFollowsTheChosenProductsOwnHolding() {
		login();
		ProductTradeActivity sell = trade("XY001", 2);
		// search for another product the user holds and pick it
		sell.findViewById(R.id.tv_productname).performClick();
		assertEquals(View.VISIBLE, sell.findViewById(R.id.ll_search).getVisibility());
		type(sell, R.id.et_search, "XY003");
		ListView results = (ListView) sell.findViewById(R.id.lv_search);
		// Result 0 is the product just searched for.
		results.performItemClick(null, 0, 0);
		waitFor(() -> text(sell, R.id.tv_productname).equals("白银100克"));
		// A held product shows the sell panel with that product's own free lots.
		assertEquals(View.VISIBLE, sell.findViewById(R.id.ll_include).getVisibility());
		assertEquals("可卖:" + app.holdingManager.findPosition("XY003").getAvailableLots(), text(sell, R.id.tv_available));
		// and one the user does not hold: no sell goes out
		sell.findViewById(R.id.tv_productname).performClick();
		type(sell, R.id.et_search, "XY005");
		results.performItemClick(null, 0, 0);
		waitFor(() -> text(sell, R.id.tv_productname).equals("紫砂壶"));
		Dialog before = ShadowDialog.getLatestDialog();
		submit(sell, text(sell, R.id.et_price), "1");
		// With no holding in XY005, the submit is refused by toast before any confirmation.
		assertEquals("该产品没有可卖持仓", ShadowToast.getTextOfLatestToast());
		assertTrue(before == ShadowDialog.getLatestDialog());
	}
}
