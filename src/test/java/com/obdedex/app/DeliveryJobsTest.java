/*
 * Drives the delivery, delivery form, product sale and hosting screens end to end under
 * Robolectric, against StandInServer started in login(). Each test first calls login(), which
 * waits until the app is logged in and has holdings. It then opens a screen through delivery(),
 * sales() or hosting(), each of which waits until that screen's lists have adapters. Rows are
 * tapped on lists whose position 0 is a pull header, so every count subtracts one. Dialogs are
 * confirmed through their positive button, and results are checked through the latest toast or
 * ShadowToast.showedToast while the inherited waitFor idles the main looper for replies and
 * pushes.
 */
package com.obdedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.app.activity.DeliveryActivity;
import com.obdedex.app.activity.DeliveryApplicationActivity;
import com.obdedex.app.activity.HostedApplicationActivity;
import com.obdedex.app.activity.HostedManagerActivity;
import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.MainActivity;
import com.obdedex.app.activity.ProductSaleActivity;
import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.PositionInfo;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.model.TradeEntry;
import com.obdedex.z5.app.parse.SettingsStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Jobs D1-D4 (delivery, the delivery form, subscription, hosting) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest extends JobsTest {

	/**
	 * Set by login(), and read by free(), the waits and the tradeType switches, so login() must
	 * run first in every test.
	 */
	private MyApplication app;

	/** Pushes show toasts too, so any toast since the last reset counts. */
	private static void confirm(Dialog d) {
		// Callers pass ShadowDialog.getLatestDialog(), so the click lands on the most recently
		// shown dialog, whichever screen opened it.
		d.findViewById(R.id.positiveButton).performClick();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Rows of a MyListView, not counting its pull header. */
	private static int rows(Activity a, int id) {
		ListView l = list(a, id);
		// -1 means the adapter is not set yet, which the waits treat as not loaded, while 0 means
		// loaded but empty; an adapter count of 4 gives 3 rows.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - 1;
	}

	/** Taps list position p (position 0 is the pull header) once a frame has laid the list out. */
	private static View tap(ListView l, int p) {
		// Advancing the looper 50 ms lets a layout pass create the child views; without it
		// getChildAt(p) can return null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		l.performItemClick(l.getChildAt(p), p, p);
		// The child is fetched again after the click, so callers can look up the buttons and
		// panels inside the tapped row.
		return l.getChildAt(p);
	}

	/** The pull-down gesture on a MyListView: press, drag far down, release. */
	private static void pull(View list) {
		// All four events share down time t and step 10 ms apart; the short move starts the drag
		// and the jump to y 2000 makes it a long pull before the release.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** Logs demo in, then lets the main screen load products, holdings and listing orders. */
	private void login() {
		// The server must be running before the login click sends its request.
		StandInServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// The risk agreement is stored as accepted before LoginActivity starts.
		new SettingsStore(app).setAgreementRisk(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.account, "demo");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		// The login reply arrives asynchronously, so waitFor idles the looper until the app flag
		// flips.
		waitFor(() -> app.loggedIn);
		Robolectric.setupActivity(MainActivity.class);
		// A non-empty holding list shows that MainActivity's loading has come back; form() and
		// free() read these holdings.
		waitFor(() -> app.holdingManager.getPositions().size() > 0);
		// Drops toasts from login and loading, so toasted() in the test sees only the test's own
		// toasts.
		ShadowToast.reset();
	}

	private DeliveryActivity delivery() {
		DeliveryActivity d = Robolectric.setupActivity(DeliveryActivity.class);
		// Both lists need adapters before tests read their counts; an empty list is accepted.
		waitFor(() -> rows(d, R.id.lv_deliveryapplication) >= 0 && rows(d, R.id.lv_deliveryorder) >= 0);
		return d;
	}

	/** Opens the delivery form from the first holding with free lots. */
	private DeliveryApplicationActivity form(DeliveryActivity d) {
		ListView holdings = list(d, R.id.lv_openorder);
		// Starts at 1 to skip the pull header and stops at the first holding with at least one
		// free lot; at least one such holding has to exist.
		int p = 1;
		while (((StockHolding) holdings.getAdapter().getItem(p)).getAvailableLots() < 1)
			p++;
		tap(holdings, p);
		// The tap only records the intent that the delivery screen started, so the form is built
		// from that intent and receives the same "order" extra.
		Intent next = shadowOf(d).getNextStartedActivity();
		return Robolectric.buildActivity(DeliveryApplicationActivity.class, next).setup().get();
	}

	private static StockHolding order(DeliveryApplicationActivity f) {
		// The holding the form was opened for, taken from the intent's "order" extra.
		return (StockHolding) f.getIntent().getSerializableExtra("order");
	}

	private int free(StockHolding order) {
		// Reads the current position by stock code from holdingManager, so the count reflects lots
		// locked or released after the form opened.
		return app.holdingManager.findPosition(order.getStockCode()).getAvailableLots();
	}

	/** Files one lot through the form and waits for the new application and the lots it locks. */
	private void applyOne(DeliveryActivity d, DeliveryApplicationActivity f) {
		// Both counts are baselines: 3 rows and 5 free lots must become 4 rows and 4 free lots.
		int before = rows(d, R.id.lv_deliveryapplication), free = free(order(f));
		type(f, R.id.edt_amount, "1");
		f.findViewById(R.id.btn_commit).performClick();
		// The form finishing and the application list gaining a row must both happen before the
		// toast is checked.
		waitFor(() -> f.isFinishing() && rows(d, R.id.lv_deliveryapplication) == before + 1);
		assertTrue(toasted("交收申请提交成功"));
		// Free lots are awaited separately, because the holding update can arrive after the new
		// row.
		waitFor(() -> free(order(f)) == free - 1);
	}

	@Test
	public void d1TabsShowTheirListsAndAPendingApplicationIsWithdrawn() {
		login();
		DeliveryActivity d = delivery();
		// The holdings list has exactly one row per position in holdingManager.
		assertEquals(app.holdingManager.getPositions().size(), rows(d, R.id.lv_openorder));
		assertTrue(rows(d, R.id.lv_deliveryorder) > 0);
		// The tab label puts the row count in parentheses on a second line, so 3 orders give
		// "收货订单\n(3)".
		assertEquals("收货订单\n(" + rows(d, R.id.lv_deliveryorder) + ")", text(d, R.id.rb_delivery));
		DeliveryApplicationActivity f = form(d);
		// Files an application, so that the application tab has a pending row to withdraw.
		applyOne(d, f);

		// Switching to the application tab hides the holdings list and shows the application list
		// with its top bar.
		d.findViewById(R.id.rb_deliveryapplication).performClick();
		assertEquals(View.GONE, d.findViewById(R.id.lv_openorder).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.top_deliver).getVisibility());
		ListView apps = list(d, R.id.lv_deliveryapplication);
		assertEquals(View.VISIBLE, apps.getVisibility());
		// the newest application is the first row, under the pull header
		View delete = tap(apps, 1).findViewById(R.id.btn_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// This is the free-lot count before the withdrawal, which must give back exactly the one
		// lot that applyOne locked.
		int free = free(order(f));
		delete.performClick();
		// The withdrawal goes out only after the confirmation dialog's positive button is pressed.
		confirm(ShadowDialog.getLatestDialog());
		waitFor(() -> toasted("撤销交收申请成功"));
		assertEquals(free + 1, free(order(f)));
		// Row 1 is rebuilt from the adapter on each poll; the withdrawn application stays listed
		// and its state changes to 已取消.
		waitFor(() -> ((TextView) apps.getAdapter().getView(1, null, apps).findViewById(R.id.tv_state)).getText()
				.toString().equals("申请状态：已取消"));

		// a pull on 收货订单 reloads that list and closes its header
		d.findViewById(R.id.rb_delivery).performClick();
		ListView orders = list(d, R.id.lv_deliveryorder);
		// Lets a frame lay out the order list before the touch events arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		pull(orders);
		TextView head = (TextView) orders.findViewById(R.id.list_head_top_tv);
		// Right after the release the header shows the refreshing text, and it returns to 下拉刷新
		// once the reload reply is handled.
		assertEquals("正在刷新...", head.getText().toString());
		waitFor(() -> head.getText().toString().equals("下拉刷新"));
	}

	@Test
	public void d2AnApplicationBeyondTheFreeLotsIsRefusedAndOneWithinIsFiled() {
		login();
		DeliveryActivity d = delivery();
		DeliveryApplicationActivity f = form(d);
		// The form is prefilled with the consignee name and address from app.userInfo.
		assertEquals(app.userInfo.getConsigneeName(), text(f, R.id.et_personname));
		assertEquals(app.userInfo.getConsigneeAddress(), text(f, R.id.et_addr));
		// One more than the free lots, so 5 free lots give 6; this is refused locally with a toast
		// and the form stays open.
		type(f, R.id.edt_amount, String.valueOf(order(f).getAvailableLots() + 1));
		f.findViewById(R.id.btn_commit).performClick();
		assertTrue(toasted("请填写有效交收数量"));
		assertFalse(f.isFinishing());

		// The same form then files one lot, which is always within the holding that form() picked.
		applyOne(d, f);
		ListView apps = list(d, R.id.lv_deliveryapplication);
		// Row 1 is the newest application: it is pending review and, with no remark typed, shows
		// the default remark.
		View row = apps.getAdapter().getView(1, null, apps);
		assertEquals("申请状态：待审核", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		assertEquals("申请备注：无备注", ((TextView) row.findViewById(R.id.tv_consigneeremark)).getText().toString());
	}

	private ProductSaleActivity sales() {
		ProductSaleActivity s = Robolectric.setupActivity(ProductSaleActivity.class);
		// Waits for at least one selling product and for the purchase list's adapter, even if that
		// list is empty.
		waitFor(() -> rows(s, R.id.lv_isselling) > 0 && rows(s, R.id.lv_inthepurchase) >= 0);
		// Selects the selling tab, so that buy() taps rows of lv_isselling.
		s.findViewById(R.id.rb_isselling).performClick();
		return s;
	}

	/** Opens the buy panel of the first sellable product, types a figure and confirms the purchase. */
	private static void buy(ProductSaleActivity s, String figure) {
		// Tapping the first product row opens the buy panel inside that row.
		View row = tap(list(s, R.id.lv_isselling), 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_buyproduct).getVisibility());
		((EditText) row.findViewById(R.id.edt_amount)).setText(figure);
		row.findViewById(R.id.btn_buy).performClick();
		// The purchase is sent only after the confirmation dialog is accepted.
		confirm(ShadowDialog.getLatestDialog());
	}

	@Test
	public void d3ABuyByAmountAndOneByCountAreFiledAndOneIsCancelled() {
		login();
		ProductSaleActivity s = sales();
		// getFee() of the first sellable product is the unit price that the frozen sums are
		// checked against.
		TradeEntry sale = (TradeEntry) list(s, R.id.lv_isselling).getAdapter().getItem(1);
		// Baseline count of pending purchases; each filed buy adds one to it.
		int pending = rows(s, R.id.lv_inthepurchase);
		// the amount buys whole units: 2.5 units' money buys 2
		buy(s, String.valueOf(sale.getFee() * 2.5));
		// the reply's toast may already be followed by the push's (申购…已提交): look at every toast shown
		waitFor(() -> ShadowToast.showedToast("申购成功，冻结资金" + sale.getFee() * 2 + "元"));
		// the PURCHASE_CREATE push reloads 正在申购
		waitFor(() -> rows(s, R.id.lv_inthepurchase) == pending + 1);

		// Switches the app's tradeType to Count, so a sale screen opened afterwards reads the
		// figure as a unit count and labels it 申购数量.
		ReflectionHelpers.setField(app, "tradeType", "Count");
		ProductSaleActivity byCount = sales();
		assertEquals("申购数量", text(byCount, R.id.tv_purchasetype));
		buy(byCount, "3");
		// Three units freeze three times the fee, so a fee of 100 freezes 300.
		waitFor(() -> ShadowToast.showedToast("申购成功，冻结资金" + sale.getFee() * 3 + "元"));
		// Two purchases are now pending above the baseline, one from each mode.
		waitFor(() -> rows(byCount, R.id.lv_inthepurchase) == pending + 2);

		byCount.findViewById(R.id.rb_inthepurchase).performClick();
		assertEquals(View.VISIBLE, byCount.findViewById(R.id.ll_purchase_top).getVisibility());
		// The tapped pending row exposes its cancel button.
		View cancel = tap(list(byCount, R.id.lv_inthepurchase), 1).findViewById(R.id.btn_cancle);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		confirm(ShadowDialog.getLatestDialog());
		// After the cancel the pending count falls back to the baseline plus one.
		waitFor(() -> ShadowToast.showedToast("撤销申购成功") && rows(byCount, R.id.lv_inthepurchase) == pending + 1);
	}

	private HostedManagerActivity hosting() {
		HostedManagerActivity h = Robolectric.setupActivity(HostedManagerActivity.class);
		// At least one product must be open to hosting; the applying list may be empty.
		waitFor(() -> rows(h, R.id.lv_canapply) > 0 && rows(h, R.id.lv_isapplying) >= 0);
		return h;
	}

	private static HostedApplicationActivity hostingForm(HostedManagerActivity h, IntentForResult[] started) {
		tap(list(h, R.id.lv_canapply), 1);
		// The manager screen starts the form for a result. The record is stored in started[0] so
		// the test can later feed the form's result back with the same intent, and the form is
		// built from it to receive the "productHosted" extra.
		started[0] = shadowOf(h).getNextStartedActivityForResult();
		return Robolectric.buildActivity(HostedApplicationActivity.class, started[0].intent).setup().get();
	}

	@Test
	public void d4AHostingUnderTheMinimumIsRefusedOneAtItIsFiledAndWithdrawn() {
		login();
		HostedManagerActivity h = hosting();
		// The getDirection() value of the first hostable product is the minimum count that the
		// form enforces.
		PositionInfo product = (PositionInfo) list(h, R.id.lv_canapply).getAdapter().getItem(1);
		IntentForResult[] started = new IntentForResult[1];
		HostedApplicationActivity f = hostingForm(h, started);
		int min = product.getDirection();
		// The form shows the minimum after ≥, so a minimum of 10 reads ≥10.
		assertEquals("≥" + min, text(f, R.id.tv_minnum));
		// One below the minimum is refused with a toast before any dialog opens.
		type(f, R.id.edt_amount, String.valueOf(min - 1));
		f.findViewById(R.id.btn_commit).performClick();
		assertTrue(toasted("数量不达标，请重新选择"));

		type(f, R.id.edt_amount, String.valueOf(min));
		f.findViewById(R.id.btn_commit).performClick();
		// At exactly the minimum a confirmation dialog opens, and accepting it sends the
		// application.
		confirm(ShadowDialog.getLatestDialog());
		waitFor(() -> f.isFinishing());
		assertTrue(toasted("托管申请提交成功"));
		assertEquals(201, shadowOf(f).getResultCode());
		int applying = rows(h, R.id.lv_isapplying);
		// The result is delivered by hand with the starting intent. Since the count is checked
		// right after without waiting, the manager must add the row while handling the result.
		shadowOf(h).receiveResult(started[0].intent, 201, shadowOf(f).getResultIntent());
		assertEquals(applying + 1, rows(h, R.id.lv_isapplying));
		// The tab label shows the new count, so 2 applications become "正在申请\n(3)".
		assertEquals("正在申请\n(" + (applying + 1) + ")", text(h, R.id.rb_isApplying));

		h.findViewById(R.id.rb_isApplying).performClick();
		// Tapping an applying row opens a cancel confirmation directly, with no button inside the
		// row.
		tap(list(h, R.id.lv_isapplying), 1);
		confirm(ShadowDialog.getLatestDialog());
		// The cancel returns the list to its size before the application.
		waitFor(() -> toasted("取消托管申请成功") && rows(h, R.id.lv_isapplying) == applying);
	}

	@Test
	public void theDeliveryAmountStaysWithinZeroAndTheFreeLotsAndEmptyFieldsAreRefused() {
		login();
		DeliveryApplicationActivity f = form(delivery());
		// The free-lot count as carried in the order extra when the form opened.
		int free = order(f).getAvailableLots();
		type(f, R.id.edt_amount, String.valueOf(free));
		// Plus at the free-lot count leaves the figure unchanged, so the free lots are the upper
		// bound.
		f.findViewById(R.id.btn_lotsPlius).performClick();
		assertEquals(String.valueOf(free), text(f, R.id.edt_amount));
		type(f, R.id.edt_amount, "0");
		// Minus at 0 leaves 0, so 0 is the lower bound.
		f.findViewById(R.id.btn_lotsMinus).performClick();
		assertEquals("0", text(f, R.id.edt_amount));
		// an amount too big for an int is refused with the same message, on commit and on plus
		type(f, R.id.edt_amount, "99999999999");
		f.findViewById(R.id.btn_commit).performClick();
		assertTrue(toasted("请填写有效交收数量"));
		// Toasts are cleared between the checks, so the plus button's toast is proved on its own
		// and not left over from the commit.
		ShadowToast.reset();
		f.findViewById(R.id.btn_lotsPlius).performClick();
		assertTrue(toasted("请填写有效交收数量"));
		ShadowToast.reset();
		// an amount typed above the free lots falls back to them when the field loses focus
		EditText amount = (EditText) f.findViewById(R.id.edt_amount);
		// The field must hold focus so that moving focus to the remark triggers the clamp; 5 free
		// lots with 10 typed end as 5.
		amount.requestFocus();
		amount.setText(String.valueOf(free + 5));
		f.findViewById(R.id.et_remark).requestFocus();
		assertEquals(String.valueOf(free), amount.getText().toString());

		// An empty amount is refused with the amount message.
		type(f, R.id.edt_amount, "");
		f.findViewById(R.id.btn_commit).performClick();
		assertTrue(toasted("请填写有效交收数量"));
		// The amount is still empty here, yet the consignee message is the one shown, so the form
		// checks the consignee name before the amount, and a single space counts as no name.
		type(f, R.id.et_personname, " ");
		f.findViewById(R.id.btn_commit).performClick();
		assertTrue(toasted("请填写有效收货人信息"));
		// Neither refusal finishes the form.
		assertFalse(f.isFinishing());
	}

	@Test
	public void saleSteppersStayWithinTheSalesLimitsAndEmptyFiguresAreRefused() {
		login();
		ReflectionHelpers.setField(app, "tradeType", "Count");
		ProductSaleActivity s = sales();
		TradeEntry sale = (TradeEntry) list(s, R.id.lv_isselling).getAdapter().getItem(1);
		View row = tap(list(s, R.id.lv_isselling), 1);
		EditText figure = (EditText) row.findViewById(R.id.edt_amount);
		assertEquals(String.valueOf(sale.getState()), figure.getText().toString());
		row.findViewById(R.id.btn_lotsMinus).performClick();
		assertEquals(String.valueOf(sale.getState()), figure.getText().toString());
		figure.setText(String.valueOf(sale.getVolume()));
		row.findViewById(R.id.btn_lotsPlius).performClick();
		assertEquals(String.valueOf(sale.getVolume()), figure.getText().toString());
		figure.setText("");
		Dialog before = ShadowDialog.getLatestDialog();
		row.findViewById(R.id.btn_buy).performClick();
		assertTrue(toasted("请输入合适的数量"));

		ReflectionHelpers.setField(app, "tradeType", "Amount");
		ProductSaleActivity byAmount = sales();
		View amountRow = tap(list(byAmount, R.id.lv_isselling), 1);
		EditText amount = (EditText) amountRow.findViewById(R.id.edt_amount);
		amount.setText("0.5");
		amountRow.findViewById(R.id.btn_lotsMinus).performClick();
		assertEquals("0.00", amount.getText().toString());
		amount.setText("");
		amountRow.findViewById(R.id.btn_buy).performClick();
		assertTrue(toasted("请选择合适的金额"));
		// an amount with two points is refused the same way by the steppers and the buy button
		ShadowToast.reset();
		amount.setText("1.2.3");
		amountRow.findViewById(R.id.btn_lotsPlius).performClick();
		amountRow.findViewById(R.id.btn_buy).performClick();
		assertTrue(toasted("请选择合适的金额"));
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	@Test
	public void theHostingCountNeverGoesBelowTheMinimumAndAnEmptyCountIsRefused() {
		login();
		HostedApplicationActivity f = hostingForm(hosting(), new IntentForResult[1]);
		String min = String.valueOf(((PositionInfo) f.getIntent().getSerializableExtra("productHosted")).getDirection());
		assertEquals(min, text(f, R.id.edt_amount));
		f.findViewById(R.id.btn_lotsMinus).performClick();
		assertEquals(min, text(f, R.id.edt_amount));
		EditText amount = (EditText) f.findViewById(R.id.edt_amount);
		amount.requestFocus();
		amount.setText("1");
		amount.clearFocus();
		assertEquals(min, amount.getText().toString());

		type(f, R.id.edt_amount, "");
		Dialog before = ShadowDialog.getLatestDialog();
		f.findViewById(R.id.btn_commit).performClick();
		assertTrue(toasted("请输入托管数量"));
		assertTrue(before == ShadowDialog.getLatestDialog());
	}
}
