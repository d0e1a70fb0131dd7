/*
 * Robolectric tests walk through the product details, chart, chart-settings, favourites, search,
 * favourites-editing and price-warning screens against the local server that StandInServer starts.
 * All tests but the last call login(). login() resets the ChartSettings singleton, stores the risk
 * agreement, logs in as demo and waits for the main screen to select a first product. details()
 * then opens ProductDetailsActivity for a product code and waits for its loading flag to clear.
 * Private fields of activities and views are read by reflection, and the waitFor, type, text and
 * toasted helpers come from JobsTest. The last test checks the indicators on four fixed bars
 * against hand-worked values.
 */
package com.obdedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdedex.app.activity.ChartSettingActvity;
import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.MainActivity;
import com.obdedex.app.activity.ProductCollectionEditActivity;
import com.obdedex.app.activity.ProductDetailsActivity;
import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.app.activity.SearchProductActivity;
import com.obdedex.app.activity.WarinigInfoSettingActivity;
import com.obdedex.app.activity.WarningInfoManagerActivity;
import com.obdedex.app.chart.ChartDataSource;
import com.obdedex.app.chart.ChartSettings;
import com.obdedex.app.chart.IndicatorUtil;
import com.obdedex.app.chart.StockBar;
import com.obdedex.app.chart.Tick;
import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.indicationsetting.activity.KDJPeriodSettingActivity;
import com.obdedex.z5.app.indicationsetting.activity.MAPeriodSettingActivity;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.WarningInfo;
import com.obdedex.z5.app.parse.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Jobs P1-P7 (details, chart, chart settings, favourites, search, favourites editing, warnings) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest extends JobsTest {

	/**
	 * Assigned only in login(); every test that reads it calls login() first, and the indicator
	 * test never touches it.
	 */
	private MyApplication app;

	/** Logs demo in, then lets the main screen load the products. */
	private void login() {
		// the settings singleton would keep the preferences of an earlier test's application
		ReflectionHelpers.setStaticField(ChartSettings.class, "instance", null);
		// The server has to be up before the login click below sends its request.
		StandInServer.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// With the risk agreement already stored, the login click gets past the agreement check
		// that s2 in CoreJobsTest exercises and goes on to account and password.
		new SettingsStore(app).setAgreementRisk(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.account, "demo");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.loginBtn).performClick();
		// Login answers asynchronously, so waitFor polls until the application marks itself logged
		// in.
		waitFor(() -> app.loggedIn);
		Robolectric.setupActivity(MainActivity.class);
		// details() looks products up by code in the product manager, so the main screen has to
		// have loaded the list; a selected first product is taken as the sign that it has.
		waitFor(() -> app.getProductManager().getFirstSelected() != null);
	}

	/**
	 * Opens the details screen for the product with the given code. collectionMode true makes the
	 * previous and next buttons step through the favourites, as p4 checks. Returns only once the
	 * activity's loading flag is false, so callers see the first data already applied.
	 */
	private ProductDetailsActivity details(String code, boolean collectionMode) {
		Intent intent = new Intent(app, ProductDetailsActivity.class);
		intent.putExtra("product", app.getProductManager().findByCode(code));
		intent.putExtra("isCollectionMode", collectionMode);
		ProductDetailsActivity a = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
		waitFor(() -> !a.loading);
		return a;
	}

	/**
	 * Reads a private List field by name through reflection; the raw type lets each test cast
	 * elements to StockBar itself.
	 */
	private static List field(Object o, String name) {
		return (List) ReflectionHelpers.getField(o, name);
	}

	@Test
	public void p1DetailsShowQuoteChartBookAndTrades() {
		login();
		// The division setting is stored before details() opens the screen; p3 stores false
		// instead and gets the k-line chart.
		new SettingsStore(app).setDivision(true);
		ProductDetailsActivity a = details("XY001", false);
		assertEquals("普洱茶饼", text(a, R.id.topNav_middle));
		assertEquals("XY001", text(a, R.id.top_symbol));
		List bars = field(a, "divisionBars");
		assertTrue(bars.size() > 5);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_divisionChart).getVisibility());
		// the indicators are computed once the bars are in
		assertNotNull(((StockBar) bars.get(bars.size() - 1)).getMa()[0]);
		// The order book arrives separately from the bars, so the ask list's adapter is awaited
		// before the bid list is counted at five rows.
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_matchingask)).getAdapter() != null);
		assertEquals(5, ((ListView) a.findViewById(R.id.lv_matchingbid)).getAdapter().getCount());
		// Trade details can come in after the order book, so this waits for more than two rows
		// instead of asserting once.
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_detail)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.lv_detail)).getAdapter().getCount() > 2);
	}

	@Test
	public void p2PeriodTabsPopupsAndIndicators() {
		login();
		new SettingsStore(app).setDivision(true);
		ProductDetailsActivity a = details("XY002", false);
		// The daily tab reloads the chart; ma[3] set on the last bar shows the indicators were
		// computed for the daily bars as well.
		a.findViewById(R.id.rb_d1).performClick();
		waitFor(() -> !a.loading);
		List bars = field(a, "klineBars");
		assertTrue(bars.size() > 20);
		assertEquals(View.VISIBLE, a.findViewById(R.id.chart).getVisibility());
		assertNotNull(((StockBar) bars.get(bars.size() - 1)).getMa()[3]);

		// The minute tab only opens the period popup; the 15-minute choice inside it starts the
		// load, after which the tab label and the stored period index 3 reflect that choice.
		a.findViewById(R.id.rb_minute).performClick();
		PopupWindow periods = ReflectionHelpers.getField(a, "timePopup");
		periods.getContentView().findViewById(R.id.rb_m15).performClick();
		waitFor(() -> !a.loading);
		assertEquals("15分", text(a, R.id.rb_minute));
		assertEquals(3, (int) ReflectionHelpers.getField(a, "periodIndex"));
		// the chart asks for the page before its first bar
		List page = field(a, "klineBars");
		// The first bar's open date is taken before loading more, as the reference for where the
		// older page must end.
		long first = ((StockBar) page.get(0)).getOpenDate();
		ChartDataSource source = ReflectionHelpers.getField(a.findViewById(R.id.chart), "dataSource");
		// Calling onLoadMore on the chart's data source directly sends the same request without a
		// scroll gesture.
		source.onLoadMore();
		// Waits for exactly 200 more bars. The older page goes in front: indexes 0 to 199 are the
		// new bars, so index 199 is earlier than the old first bar and index 200 is that bar
		// itself.
		waitFor(() -> field(a, "klineBars").size() == page.size() + 200 && !a.loading);
		List more = field(a, "klineBars");
		assertTrue(((StockBar) more.get(199)).getOpenDate() < first);
		assertEquals(first, ((StockBar) more.get(200)).getOpenDate());
		// Indicators are recomputed over the merged list, so a bar from the new page also carries
		// its fourth moving average.
		assertNotNull(((StockBar) more.get(50)).getMa()[3]);

		// Choosing KDJ in the indicator popup relabels the tab and saves indication type 3 in the
		// ChartSettings singleton.
		a.findViewById(R.id.rb_indicator).performClick();
		PopupWindow indicators = ReflectionHelpers.getField(a, "indicatorPopup");
		indicators.getContentView().findViewById(R.id.rb_kdj).performClick();
		assertEquals("KDJ", text(a, R.id.rb_indicator));
		assertEquals(3, ChartSettings.getInstance(a).getIndicationType());
	}

	@Test
	public void p3ChartSettingsAreSavedAndBounded() {
		login();
		// Without division mode the details screen shows the k-line chart, which this test needs
		// to tap.
		new SettingsStore(app).setDivision(false);
		ProductDetailsActivity a = details("XY001", false);
		View chart = a.findViewById(R.id.chart);
		assertEquals(View.VISIBLE, chart.getVisibility());
		// Layout and one draw give the chart its sizes, so padding_left, padding_top and chartTop
		// are read only after that. The tap point lies two pixels inside the plot: with
		// padding_left 10, chartTop 20 and padding_top 5 it would be (22, 27).
		chart.layout(0, 0, 480, 400);
		chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
		int x = 2 * (int) ReflectionHelpers.getField(chart, "padding_left") + 2;
		int y = (int) ReflectionHelpers.getField(chart, "chartTop") + (int) ReflectionHelpers.getField(chart, "padding_top") + 2;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 500 ms apart, with no move between, make the chart
		// start ChartSettingActvity.
		chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(ChartSettingActvity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Robolectric records started activities without running them, so the settings screen and
		// the MA period screen are built here by hand.
		ActivityController<ChartSettingActvity> settings = Robolectric.buildActivity(ChartSettingActvity.class).setup();
		((CheckBox) settings.get().findViewById(R.id.cb_isshowMA)).setChecked(false);
		settings.get().findViewById(R.id.iv_setMA).performClick();
		assertEquals(MAPeriodSettingActivity.class.getName(),
				shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());

		ActivityController<MAPeriodSettingActivity> ma = Robolectric.buildActivity(MAPeriodSettingActivity.class).setup();
		// The field keeps values in range as they are typed: 300 is shown as 250, and 0 ends up
		// stored as 1.
		type(ma.get(), R.id.et_ma_first, "300");
		type(ma.get(), R.id.et_ma_second, "0");
		assertEquals("250", text(ma.get(), R.id.et_ma_first));
		// The MA screen is torn down before the settings screen, and the stored values are read
		// only after both teardowns.
		ma.pause().stop().destroy();
		settings.pause().stop().destroy();
		ChartSettings cs = ChartSettings.getInstance(app);
		assertFalse(cs.isShowMa());
		assertEquals(250, cs.getMaIntervals()[0]);
		assertEquals(1, cs.getMaIntervals()[1]);
		assertTrue(cs.visible);
		// The saved preference keeps the four MA periods as a comma list, the first two being the
		// bounded 250 and 1.
		assertEquals("250,1,15,20", app.getSharedPreferences("IndicationSetting", 0).getString("MAInterval", ""));
	}

	@Test
	public void p3KdjFieldFocusedEmptyIsFilledWithItsMinimumOnLeaving() {
		login();
		// The focus listener is called directly, so no real focus change or layout is needed.
		KDJPeriodSettingActivity kdj = Robolectric.setupActivity(KDJPeriodSettingActivity.class);
		EditText second = (EditText) kdj.findViewById(R.id.et_kdj_second);
		second.setText("");
		// gaining focus with an empty field used to throw
		second.getOnFocusChangeListener().onFocusChange(second, true);
		second.getOnFocusChangeListener().onFocusChange(second, false);
		// Leaving the field empty fills it with 2, and the seek bar follows to progress 2.
		assertEquals("2", second.getText().toString());
		assertEquals(2, ((SeekBar) kdj.findViewById(R.id.sb_kdj_second)).getProgress());
	}

	@Test
	public void p4FavouriteTogglePrevNextAndBuy() {
		login();
		ProductDetailsActivity a = details("XY003", false);
		// Adding the favourite both flags the Quote as collected and writes the code into the
		// stored symbol string.
		a.findViewById(R.id.rl_addCollection).performClick();
		assertTrue(toasted("添加自选成功"));
		assertTrue(app.getProductManager().findByCode("XY003").getCollected());
		// The stored symbols are wrapped in commas, so searching for the code between commas
		// matches a whole code and not part of another one.
		assertTrue(new SettingsStore(app).getSymbols().contains(",XY003,"));
		a.findViewById(R.id.rl_buy).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductTradeActivity.class.getName(), buy.getComponent().getClassName());
		// whichMode 1 is the same mode the trade tab's buy button sends in CoreJobsTest s7.
		assertEquals(1, buy.getIntExtra("whichMode", 0));

		// favourites mode steps through the favourites: XY003, XY001
		app.favoriteManager.toggleSelection("XY001");
		ProductDetailsActivity b = details("XY003", true);
		b.findViewById(R.id.iv_nextproduct).performClick();
		waitFor(() -> !b.loading);
		assertEquals("XY001", text(b, R.id.top_symbol));
		b.findViewById(R.id.iv_preproduct).performClick();
		waitFor(() -> !b.loading);
		assertEquals("XY003", text(b, R.id.top_symbol));
		b.findViewById(R.id.rl_addCollection).performClick();
		assertTrue(toasted("移除自选成功"));
		// Removing XY003 leaves only XY001 in the favourite manager.
		assertEquals(1, app.favoriteManager.getItems().size());
	}

	@Test
	public void p5SearchFiltersOpensAndToggles() {
		login();
		SearchProductActivity s = Robolectric.setupActivity(SearchProductActivity.class);
		ListView list = (ListView) s.findViewById(R.id.lv_search_product);
		// All five products show before filtering; the search text leaves one row.
		assertEquals(5, list.getAdapter().getCount());
		type(s, R.id.et_search, "紫砂");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(s).getNextStartedActivity();
		assertEquals("XY005", ((Quote) open.getSerializableExtra("product")).getName());
		// The default true means the assertion only passes when the extra is present and false.
		assertFalse(open.getBooleanExtra("isCollectionMode", true));

		// The starting state is read first so the check holds whichever way the product starts;
		// the row is built through getView with no recycled view.
		boolean was = app.getProductManager().findByCode("XY005").getCollected();
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.tv_collection).performClick();
		assertEquals(!was, app.getProductManager().findByCode("XY005").getCollected());
		assertEquals(was ? "添加自选" : "移除自选", ((TextView) row.findViewById(R.id.tv_collection)).getText().toString());
	}

	@Test
	public void p6EditingDeletesOnlyTheMarkedFavourites() {
		login();
		// Two favourites are added first, so one deletion must leave exactly one.
		app.favoriteManager.toggleSelection("XY001");
		app.favoriteManager.toggleSelection("XY002");
		int before = 2;
		String marked = "XY001";
		ActivityController<ProductCollectionEditActivity> edit = Robolectric.buildActivity(ProductCollectionEditActivity.class).setup();
		ListView list = (ListView) edit.get().findViewById(R.id.lv_collection);
		// Marks the row at position 1, which the later check of the stored symbols shows to be
		// XY001.
		list.performItemClick(list.getChildAt(1), 1, 1);
		edit.get().findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> toasted("删除成功"));
		// Header and footer rows are taken out of the count so only product rows are compared.
		assertEquals(before - 1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		edit.pause().stop().destroy();
		assertEquals(before - 1, app.favoriteManager.getItems().size());
		// The stored symbols are checked after the edit screen has been destroyed.
		assertFalse(new SettingsStore(app).getSymbols().contains("," + marked + ","));

		ActivityController<ProductCollectionEditActivity> none = Robolectric.buildActivity(ProductCollectionEditActivity.class).setup();
		// A fresh edit screen with nothing marked answers the confirm click with a warning toast
		// instead of deleting.
		none.get().findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> toasted("您没有选中任何产品"));
	}

	@Test
	public void p7WarningIsValidatedSavedListedAndDeleted() {
		login();
		Quote live = app.getProductManager().findByCode("XY004");
		Intent intent = new Intent(app, WarinigInfoSettingActivity.class).putExtra("product", live);
		ActivityController<WarinigInfoSettingActivity> set = Robolectric.buildActivity(WarinigInfoSettingActivity.class, intent).setup();
		// Falls back to the previous close when no last price has come in yet.
		double price = live.getLastPrice() != 0 ? live.getLastPrice() : live.getPreviousClose();
		EditText up = (EditText) set.get().findViewById(R.id.et_upprice);
		CheckBox upBox = (CheckBox) set.get().findViewById(R.id.cb_upprice);
		// The focus listener is driven by hand around setText so the check on leaving the field
		// runs: a price one below the current one is refused with a toast and its box stays
		// unchecked.
		up.getOnFocusChangeListener().onFocusChange(up, true);
		up.setText(String.valueOf(price - 1));
		up.getOnFocusChangeListener().onFocusChange(up, false);
		assertTrue(toasted("涨幅价设置必须大于现价"));
		assertFalse(upBox.isChecked());
		upBox.setChecked(true);
		// A valid up price is floor(price) + 10, for example 133.0 for a price of 123.45.
		up.setText(String.valueOf(Math.floor(price) + 10));
		((CheckBox) set.get().findViewById(R.id.cb_downpricepercent)).setChecked(true);
		type(set.get(), R.id.et_downpricepercent, "5");
		// Finishing the screen saves the two ticked warnings into the Quote's history and sets
		// result code 200.
		set.get().finish();
		assertEquals(200, shadowOf(set.get()).getResultCode());
		assertEquals(2, live.getHistory().size());
		// The stored JSON, keyed by user name plus product code, holds a type 3 warning, the type
		// p7ATick uses for a percentage drop.
		assertTrue(new SettingsStore(app).getJsonPreference("demoXY004").contains("\"type\":3"));

		ActivityController<WarningInfoManagerActivity> manager = Robolectric.buildActivity(WarningInfoManagerActivity.class).setup();
		ListView list = (ListView) manager.get().findViewById(R.id.lv_warninginfo);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.tv_delete).performClick();
		// Deleting the second row posts work to the main looper, so it is idled before counting.
		ShadowLooper.idleMainLooper();
		assertEquals(1, live.getHistory().size());
		assertEquals(1, app.getProductManager().getWarningList().size());
	}

	@Test
	public void p7ATickCrossingAWarningFiresItOnce() {
		login();
		Quote q = app.getProductManager().findByCode("XY002");
		double pre = q.getPreviousClose();
		// A price warning at previous close plus 5 and a type 3 warning with value 2, which fires
		// on a 2% drop as the steps below show.
		ArrayList warnings = new ArrayList(Arrays.asList(new WarningInfo("XY002", "红木摆件", 0, pre + 5),
				new WarningInfo("XY002", "红木摆件", 3, 2)));
		q.setHistory(warnings);
		// With a previous close of 100, a tick at 104 is below the price warning and is no drop,
		// so both warnings stay.
		app.getProductManager().updateFromQuote(tick("XY002", pre + 4, pre));
		assertEquals(2, q.getHistory().size());
		// a 3% drop fires the 2% drop warning only
		app.getProductManager().updateFromQuote(tick("XY002", pre * 0.97, pre));
		assertEquals(1, q.getHistory().size());
		assertEquals(0, ((WarningInfo) q.getHistory().get(0)).getType());
		// At 105 the price warning is reached and removed, and the product's stored list is saved
		// as empty JSON.
		app.getProductManager().updateFromQuote(tick("XY002", pre + 5, pre));
		assertTrue(q.getHistory().isEmpty());
		assertEquals("[]", new SettingsStore(app).getJsonPreference("demoXY002"));
	}

	/**
	 * Builds a tick whose high and low are the larger and smaller of price and previous close, so
	 * the range covers both; the other arguments are fixed.
	 */
	private static Tick tick(String code, double price, double pre) {
		return new Tick(code, System.currentTimeMillis(), price, 1, pre, pre, Math.max(pre, price), Math.min(pre, price),
				new double[10], new int[10], 10, 100, 1000, 1, 5, 5, 1);
	}

	/** Four bars whose indicators are worked out by hand with short periods. */
	@Test
	public void indicatorsOnFourBarsMatchHandCalculation() {
		// The singleton is reset so the short periods set here live in a fresh instance and
		// nothing carries over between tests.
		ReflectionHelpers.setStaticField(ChartSettings.class, "instance", null);
		ChartSettings cs = ChartSettings.getInstance(RuntimeEnvironment.getApplication());
		cs.setMaIntervals(new int[] { 2, 3 });
		cs.setMacdIntervals(new int[] { 2, 3, 2 });
		cs.setKdjIntervals(new int[] { 2, 3, 3 });
		cs.setRsiIntervals(new int[] { 2 });
		cs.setWrInterval(2);
		cs.setCciInterval(2);
		List bars = new ArrayList();
		double[][] hlc = { { 11, 9, 10 }, { 13, 10, 12 }, { 12, 10, 11 }, { 14, 11, 13 } };
		int[] volume = { 100, 200, 150, 300 };
		for (int i = 0; i < 4; i++) {
			// Each bar gets its close twice, then the low and the high from its table row, whose
			// order is high, low, close.
			StockBar b = new StockBar(i, hlc[i][2], hlc[i][2], hlc[i][1], hlc[i][0]);
			b.setVolume(volume[i]);
			bars.add(b);
		}
		IndicatorUtil.calculate(false, bars, cs);
		StockBar b1 = (StockBar) bars.get(1), b2 = (StockBar) bars.get(2), b3 = (StockBar) bars.get(3);
		final double e = 1e-9;
		// MA2 / MA3
		assertNull(((StockBar) bars.get(0)).getMa()[0]);
		// MA2 on bar 2 is (12 + 11) / 2 = 11.5 and MA3 on bar 3 is (12 + 11 + 13) / 3 = 12; bar 0
		// has no bar before it, so its MA2 is null.
		assertEquals(11.5, b2.getMa()[0], e);
		assertEquals(12.0, b3.getMa()[1], e);
		// MACD with weighted means: DIF = (2*13+11)/3 - (3*13+2*11+12)/6 = 1/6, DEA = (2*DIF + 0)/3
		assertEquals(1.0 / 6, b3.getDif(), e);
		assertEquals(1.0 / 9, b3.getDea(), e);
		assertEquals(1.0 / 9, b3.getMacd(), e);
		// KDJ: RSV1 = 75 -> K1 = 175/3; RSV2 = 100/3 -> K2 = 50, D2 = (2*D1 + 50)/3
		double d1 = (100 + 175.0 / 3) / 3;
		assertEquals(50, b2.getKValue(), e);
		assertEquals((2 * d1 + 50) / 3, b2.getDValue(), e);
		assertEquals(150 - 2 * (2 * d1 + 50) / 3, b2.getJValue(), e);
		assertEquals(175.0 / 3, b1.getKValue(), e);
		// RSI2: rises 2, falls 1
		assertEquals(200.0 / 3, b3.getRsi()[0], e);
		// WR2: (14 - 13) / (14 - 10)
		assertEquals(25, b3.getWr(), e);
		// CCI2: typical prices 11 and 38/3, mean deviation 5/6
		assertEquals(200.0 / 3, b3.getCci(), e);
		// OBV: +200 -150 +300
		assertEquals(350, b3.getObv(), e);
	}
}
