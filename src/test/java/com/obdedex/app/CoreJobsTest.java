/*
 * Robolectric tests drive the splash, login, registration and main screens, the main screen's four
 * pager tabs, trade pushes and news details against the local server that setUp starts before each
 * test. started() finds the intent an activity was launched with, page() reaches a tab's fragment
 * view, loaded() waits for a list to fill, row() builds a row view, pull() sends a pull-down drag
 * and held() totals a product's lots. Much of the app answers asynchronously, so tests wait with
 * waitFor from JobsTest rather than assert once. login() stops once the application is logged in;
 * tests that need the main screen open it themselves.
 */
package com.obdedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.MainActivity;
import com.obdedex.app.activity.NewsDetailsActivity;
import com.obdedex.app.activity.ProductCollectionEditActivity;
import com.obdedex.app.activity.ProductDetailsActivity;
import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.app.activity.RegistrationActivity;
import com.obdedex.app.activity.SearchProductActivity;
import com.obdedex.app.activity.WelcomeActivity;
import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.NewsItem;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.parse.SettingsStore;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Jobs S1-S9: start, login, registration, the main screen and its four tabs, server pushes; A6: a news item's details. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest extends JobsTest {

	/**
	 * Set in setUp before every test, from the Robolectric application.
	 */
	private MyApplication app;

	@Before
	public void setUp() {
		// Every test runs against the server started here, including those that never log in.
		StandInServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Drains the application's queue of started activities until an intent for cls turns up,
	 * keeping the last match; intents for other classes are consumed on the way, so a later call
	 * cannot find them. The one-element array lets the lambda record the match.
	 */
	private Intent started(Class<? extends Activity> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Unlike the login in ChartJobsTest it opens no main screen and leaves the chart settings
	 * alone.
	 */
	private void login() {
		new SettingsStore(app).setAgreementRisk(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.account, "demo");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> app.loggedIn);
	}

	/** The page the pager shows at position (FragmentPagerAdapter's tag). */
	private static View page(MainActivity m, int position) {
		// A position whose fragment has not been created gives null here, and getView then throws
		// NullPointerException, so each caller shows the tab first.
		Fragment f = m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return f.getView();
	}

	/**
	 * Waits until the list has an adapter with at least minRows rows; the count includes the extra
	 * row at position 0.
	 */
	private static ListView loaded(View page, int listId, int minRows) {
		ListView list = (ListView) page.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= minRows);
		return list;
	}

	/**
	 * Builds a fresh row view through the adapter instead of reading an on-screen child, so it
	 * works without layout.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String volumes(ListView list) {
		String all = "";
		// Starts at 1, skipping the row at position 0, and joins the volume texts with commas, for
		// example 10,20, so two snapshots can be compared to see a tick arrive.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			all += text(row(list, i), R.id.tv_totalvolume) + ",";
		return all;
	}

	/** The pull-down gesture: press, drag far down, release. */
	private static void pull(View list) {
		// Touches at x 10: down at y 0, a short move to 50, a long one to 2000, then up there,
		// each 10 ms apart.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/**
	 * Sums the quantities of all positions for the code; 0 when there are none.
	 */
	private int held(String code) {
		int lots = 0;
		for (Object o : app.holdingManager.getPositions())
			if (((StockHolding) o).getStockCode().equals(code))
				lots += ((StockHolding) o).getQuantity();
		return lots;
	}

	@Test
	public void s1SplashAsksForTheUpdateInfoThenOpensLogin() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		// The splash screen finishes itself and hands the server's update answer to login as the
		// updateInfo extra.
		Intent next = started(LoginActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals(1, new JSONObject(next.getStringExtra("updateInfo")).getInt("code"));

		// An answer with a newer version: the next screen shows the upgrade dialog, which cannot be cancelled.
		next.putExtra("updateInfo", "{\"code\":0,\"data\":[{\"downloadUrl\":\"http://127.0.0.1:17180/download/app.apk\",\"size\":1}]}");
		// The same intent is reused, so only the updateInfo extra differs from the first run.
		Robolectric.buildActivity(LoginActivity.class, next).setup();
		assertTrue(dialog().isShowing());
		assertFalse(shadowOf(dialog()).isCancelable());
		assertEquals("您有新的版本需要升级!", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void s2LoginChecksTheFormThenShowsTheServersAnswer() {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		a.findViewById(R.id.selectServer).performClick();
		// The server dialog holds its list as the first child of its content layout; choosing row
		// 0 writes the first server_type entry onto the button.
		ListView servers = (ListView) ((LinearLayout) dialog().findViewById(R.id.content)).getChildAt(0);
		servers.performItemClick(row(servers, 0), 0, 0);
		assertEquals(app.getResources().getStringArray(R.array.server_type)[0], text(a.getWindow().getDecorView(), R.id.selectServer));

		// Login checks run in order: agreement, then account, then password, and only then the
		// server; each click below gets past one more check.
		a.findViewById(R.id.loginBtn).performClick();
		assertTrue(toasted("请您先阅读风险揭示书,并选择同意!"));
		a.findViewById(R.id.tv_risk).performClick();
		// Accepting the risk dialog ticks the agreement box.
		dialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb_agree)).isChecked());

		a.findViewById(R.id.loginBtn).performClick();
		assertTrue(toasted(a.getString(R.string.username_notnull)));
		type(a, R.id.account, "demo");
		a.findViewById(R.id.loginBtn).performClick();
		assertTrue(toasted(a.getString(R.string.password_notnull)));
		type(a, R.id.password, "wrong");
		a.findViewById(R.id.loginBtn).performClick();
		// The wrong password reaches the server, whose refusal comes back as a toast and leaves
		// the application logged out.
		waitFor(() -> toasted("用户名或密码错误"));
		assertFalse(app.loggedIn);

		type(a, R.id.password, "123456");
		a.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> toasted("登录成功"));
		assertTrue(app.loggedIn);
		assertEquals("demo", app.userInfo.getUsername());
		started(MainActivity.class);
	}

	@Test
	public void s3RegistrationReturnsTheNewAccountAndLoginUsesIt() {
		new SettingsStore(app).setAgreementRisk(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.registration).performClick();
		// Registration is started for a result with request code 101, the code passed back to
		// login below.
		IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(101, asked.requestCode);
		RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, asked.intent).setup().get();
		type(reg, R.id.et_name, "张三");
		type(reg, R.id.et_email, "zs@example.com");
		type(reg, R.id.et_phone, "13800000000");
		type(reg, R.id.et_password, "654321");
		type(reg, R.id.et_repassword, "654321");
		reg.findViewById(R.id.btn_commit).performClick();
		View form = reg.getWindow().getDecorView();
		// After a successful commit the same button becomes the login button, the new user name is
		// shown and the form fields are disabled.
		waitFor(() -> "登录".equals(text(form, R.id.btn_commit)));
		String user = text(form, R.id.tv_username);
		assertFalse(reg.findViewById(R.id.et_name).isEnabled());

		reg.findViewById(R.id.btn_commit).performClick();
		assertTrue(reg.isFinishing());
		assertEquals(200, shadowOf(reg).getResultCode());
		// Robolectric does not deliver the result itself, so the registration's result intent is
		// handed to login with code 101 and result 200.
		shadowOf(login).callOnActivityResult(101, 200, shadowOf(reg).getResultIntent());
		waitFor(() -> app.loggedIn);
		assertEquals(user, app.userInfo.getUsername());
	}

	@Test
	public void s4MainScreenSwitchesTabsOpensSearchAndEditAndExits() {
		MainActivity browsing = Robolectric.setupActivity(MainActivity.class);
		// Before login, the trade tab sends the user to LoginActivity.
		browsing.findViewById(R.id.tabTrade).performClick();
		started(LoginActivity.class);

		login();
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) m.findViewById(R.id.pager);
		m.findViewById(R.id.tabProductCollection).performClick();
		// The favourites tab is pager page 1 and shows the top-left button that opens the edit
		// screen; news is page 3 and hides it.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, m.findViewById(R.id.tv_top_left).getVisibility());
		m.findViewById(R.id.tv_top_left).performClick();
		started(ProductCollectionEditActivity.class);
		m.findViewById(R.id.tabNews).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.GONE, m.findViewById(R.id.tv_top_left).getVisibility());
		m.findViewById(R.id.topNav_right).performClick();
		started(SearchProductActivity.class);

		// Back asks first; 确定 logs out (WTLogout) and the app exits.
		m.onBackPressed();
		assertEquals("确定要退出吗？", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		// System.exit would end the test JVM, so a SecurityManager turns the exit into an
		// exception carrying the status; checkPermission is emptied so every other check,
		// including putting the old manager back, passes.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog().findViewById(R.id.positiveButton).performClick();
			// A condition that never holds keeps waitFor running the main looper until the exit
			// call throws out of it.
			waitFor(() -> false);
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored even if no exit happened.
			System.setSecurityManager(old);
		}
	}

	@Test
	public void s5QuotesLoadFilterSortRefreshTickAndOpenDetails() {
		login();
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		View page = page(m, 0);
		waitFor(() -> app.getProductManager().getProducts().size() > 0);
		int count = app.getProductManager().getProducts().size();
		// The list shows one row more than there are products; row 0 is not a product.
		ListView list = loaded(page, R.id.lv_product, count + 1);
		assertTrue(app.holdingManager.getPositions().size() > 0);

		ViewGroup groups = (ViewGroup) page.findViewById(R.id.ll_topType);
		// Clicking the group whose label matches filters the list to one product plus the extra
		// row; the first child restores the full list.
		for (int i = 0; i < groups.getChildCount(); i++)
			if ("茶叶".equals(((TextView) groups.getChildAt(i)).getText().toString()))
				groups.getChildAt(i).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("普洱茶饼", text(row(list, 1), R.id.tv_symbol));
		groups.getChildAt(0).performClick();
		assertEquals(count + 1, list.getAdapter().getCount());

		page.findViewById(R.id.tv_increase).performClick();
		assertTrue(text(page, R.id.tv_increase).endsWith("↓"));
		// Each neighbouring pair must be in descending change ratio, (last − previous close) /
		// previous close, so a quote at 103 from 100 has 0.03; the 1e-9 lets rounding ties pass.
		for (int i = 2; i < list.getAdapter().getCount(); i++) {
			Quote a = (Quote) list.getAdapter().getItem(i - 1), b = (Quote) list.getAdapter().getItem(i);
			assertTrue((a.getLastPrice() - a.getPreviousClose()) / a.getPreviousClose() >= (b.getLastPrice() - b.getPreviousClose()) / b.getPreviousClose() - 1e-9);
		}
		// the sorted column clicked again flips to ascending
		page.findViewById(R.id.tv_increase).performClick();
		assertTrue(text(page, R.id.tv_increase).endsWith("↑"));

		// The pull gesture refreshes the product list, confirmed by a toast.
		pull(list);
		waitFor(() -> toasted("刷新产品列表成功"));

		String volumes = volumes(list);
		// Server ticks change at least one volume text, so this waits for the snapshot to differ.
		waitFor(() -> !volumes.equals(volumes(list)));

		// Tapping a row's title opens details for that row's Quote, outside favourites mode.
		row(list, 1).findViewById(R.id.item_title).performClick();
		Intent details = started(ProductDetailsActivity.class);
		assertEquals(list.getAdapter().getItem(1), details.getSerializableExtra("product"));
		assertFalse(details.getBooleanExtra("isCollectionMode", true));
	}

	@Test
	public void s6FavouritesTabShowsTheSavedProductsAndOpensThemInFavouritesMode() {
		login();
		// Stores two favourites before the main screen reads them, so the tab lists them plus the
		// extra row: three rows, XY002 first.
		new SettingsStore(app).setSymbols(",XY002,XY004,");
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		m.findViewById(R.id.tabProductCollection).performClick();
		ListView list = loaded(page(m, 1), R.id.lv_product, 3);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("XY002", text(row(list, 1), R.id.tv_product_name));
		// live: the market's ticks reach the favourites too
		String volumes = volumes(list);
		waitFor(() -> !volumes.equals(volumes(list)));

		// Row 2 opens details in favourites mode; the default false makes the check meaningful.
		row(list, 2).findViewById(R.id.item_title).performClick();
		Intent details = started(ProductDetailsActivity.class);
		assertTrue(details.getBooleanExtra("isCollectionMode", false));
	}

	@Test
	public void s7TradeTabShowsTheAccountOpensTheButtonsAndLogsOut() {
		login();
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		loaded(page(m, 0), R.id.lv_product, 2);
		m.findViewById(R.id.tabTrade).performClick();
		View page = page(m, 2);
		// The account figures arrive asynchronously, so the balance text is awaited before
		// comparing with app.userInfo's formatted values.
		waitFor(() -> text(page, R.id.tv_balance).length() > 0);
		assertEquals("demo", text(page, R.id.tv_username));
		assertEquals(app.userInfo.formatBalance(), text(page, R.id.tv_balance));
		assertEquals(app.userInfo.formatMarginUsed(), text(page, R.id.tv_marginused));

		page.findViewById(R.id.rl_buyin).performClick();
		// The buy button opens the trade screen in mode 1, the same mode the details screen's buy
		// sends in ChartJobsTest p4.
		assertEquals(1, started(ProductTradeActivity.class).getIntExtra("whichMode", 0));

		// Confirming logout returns to LoginActivity, clears the logged-in flag and finishes the
		// main screen.
		page.findViewById(R.id.ll_logout).performClick();
		dialog().findViewById(R.id.positiveButton).performClick();
		started(LoginActivity.class);
		assertFalse(app.loggedIn);
		assertTrue(m.isFinishing());
	}

	@Test
	public void s8NewsTabLoadsLoadsMoreAndRefreshes() {
		// News loads without logging in.
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		m.findViewById(R.id.tabNews).performClick();
		ListView list = loaded(page(m, 3), R.id.newList, 32);
		int first = list.getAdapter().getCount();

		ShadowToast.reset();
		// The last row, when clicked, loads more news; toasts are reset first so toasted sees only
		// the new one.
		list.getAdapter().getView(first - 1, null, list).performClick();
		waitFor(() -> toasted("刷新新闻列表成功"));
		assertTrue(list.getAdapter().getCount() > first);

		ShadowToast.reset();
		// The list is scrolled back to the top and that is awaited before the pull gesture.
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() <= 1);
		pull(list);
		waitFor(() -> toasted("刷新新闻列表成功"));
	}

	@Test
	public void s9ATradePushUpdatesTheHoldingsAndShowsItsMessage() {
		login();
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		loaded(page(m, 0), R.id.lv_product, 2);
		Quote q = app.getProductManager().findByCode("XY003");
		int before = held("XY003");
		// the push line has sent its HTHeartBeat, so the server knows where to push
		waitFor(() -> (long) ReflectionHelpers.getField(ReflectionHelpers.getField(m, "pushListener"), "lastHeartbeat") > 0);

		// a buy at the limit-up price meets the asks
		Intent intent = new Intent(app, ProductTradeActivity.class).putExtra("product", q).putExtra("whichMode", 1);
		// The buy screen's ask list is awaited before the order is filled in; at the limit-up
		// price the buy meets the asks, and confirming the dialog submits it.
		ProductTradeActivity buy = Robolectric.buildActivity(ProductTradeActivity.class, intent).setup().get();
		waitFor(() -> ((ListView) buy.findViewById(R.id.lv_matchingask)).getAdapter() != null);
		type(buy, R.id.et_price, NumberFormatter.format(q.getLimitUpPrice(), 2));
		type(buy, R.id.et_lots, "1");
		buy.findViewById(R.id.tv_submit).performClick();
		dialog().findViewById(R.id.positiveButton).performClick();
		// The trade toast comes with the push, and the position for XY003 grows by the one lot
		// bought.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("成交：白银100克 买入"));
		waitFor(() -> held("XY003") == before + 1);
	}

	@Test
	public void s9ARecreatedMainScreenStopsThePushAndHeartbeatWorkersOfTheOldOne() {
		login();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		loaded(page(c.get(), 0), R.id.lv_product, 2);
		// The first screen's push listener and heartbeat sender are kept so their running flags
		// can be read after recreate.
		Object push = c.get().pushListener, heartbeat = c.get().heartbeatSender;
		c.recreate();
		loaded(page(c.get(), 0), R.id.lv_product, 2);
		// The old workers must report stopped while the new screen's push listener runs.
		assertFalse((boolean) ReflectionHelpers.getField(push, "running"));
		assertFalse((boolean) ReflectionHelpers.getField(heartbeat, "running"));
		assertTrue((boolean) ReflectionHelpers.getField(c.get().pushListener, "running"));
	}

	@Test
	public void a6NewsDetailsShowTheTappedItem() {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		m.findViewById(R.id.tabNews).performClick();
		ListView list = loaded(page(m, 3), R.id.newList, 4);
		// Item 3 is read before the click so its source and content can be compared with what the
		// details screen shows.
		NewsItem news = (NewsItem) list.getAdapter().getItem(3);
		list.performItemClick(row(list, 3), 3, 3);
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, started(NewsDetailsActivity.class)).setup().get();
		assertEquals(news.getSource(), text(details, R.id.category));
		// The content is shown after the space string resource.
		assertEquals(details.getString(R.string.space) + news.getContent(), text(details, R.id.content));
		assertEquals("市场新闻", text(details, R.id.topNav_middle));
	}
}
