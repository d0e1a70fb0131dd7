package com.obdedex.z5.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.AesCrypto;
import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.parse.ProductComparator;
import com.obdedex.z5.app.parse.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zeromq.ZMQ;

/** Rules of the shared core: sorting, number and date formats, the reply token check, ticks, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	private static Quote quote(String name, double last, double prevClose, double bid, double ask, int volume, int transactions) {
		Quote q = new Quote();
		q.setName(name);
		q.setLastPrice(last);
		q.setPreviousClose(prevClose);
		q.setRatio(bid);
		q.setChangeBase(ask);
		q.setVolume(volume);
		q.setTransactions(transactions);
		return q;
	}

	private static String names(List<Quote> quotes) {
		StringBuilder sb = new StringBuilder();
		for (Quote q : quotes)
			sb.append(q.getName());
		return sb.toString();
	}

	@Test
	public void comparatorSortsTheColumnShownAndTrueIsDescending() {
		// a: change 1 on 100 (1%), b: change 0.5 on 10 (5%), c: no previous close
		Quote a = quote("a", 101, 100, 3, 1, 10, 100);
		Quote b = quote("b", 10.5, 10, 1, 3, 30, 60);
		Quote c = quote("c", 50, 0, 2, 2, 20, 0);
		List<Quote> list = new ArrayList<Quote>(Arrays.asList(a, b, c));
		Collections.sort(list, new ProductComparator(0, true));
		assertEquals("acb", names(list));
		Collections.sort(list, new ProductComparator(0, false));
		assertEquals("bca", names(list));
		Collections.sort(list, new ProductComparator(1, true));
		assertEquals("bac", names(list));
		Collections.sort(list, new ProductComparator(3, true)); // 买价 = ratio
		assertEquals("acb", names(list));
		Collections.sort(list, new ProductComparator(4, true)); // 卖价 = changeBase
		assertEquals("bca", names(list));
		Collections.sort(list, new ProductComparator(5, true)); // 换手率 = volume / transactions
		assertEquals("bac", names(list));
	}

	@Test
	public void numberFormats() {
		assertEquals("1234.50", NumberFormatter.format(1234.5, 2));
		assertEquals("0.13", NumberFormatter.format(0.125, 2));
		assertEquals("-3", NumberFormatter.format(-3, 0));
		assertEquals("1,234,567.89", NumberFormatter.formatDecimal(1234567.891, 2));
		assertEquals("20.00%", NumberFormatter.formatPercent(0.2, 2));
	}

	@Test
	public void dateRules() {
		Calendar midnight = Calendar.getInstance();
		midnight.setTimeInMillis(DateFormatter.currentDate());
		assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE) + midnight.get(Calendar.SECOND));
		assertEquals(1439, DateFormatter.totalMinutes(Collections.singletonList(
				new long[] { DateFormatter.getStartTime(), DateFormatter.getEndTime() })));
		assertEquals(0, DateFormatter.minutesBetween(60000 + 59999, 60000));
		assertEquals(2, DateFormatter.minutesBetween(180000, 60000));
		long t = DateFormatter.currentDate() + (9 * 60 + 5) * 60000L;
		assertTrue(DateFormatter.format(t, "yyyy-MM-dd HH:mm").endsWith(" 09:05"));
	}

	@Test
	public void savedUserNameRoundTripsAndIsNullOnFirstRun() throws Exception {
		String stored = AesCrypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", "演示demo");
		assertEquals("演示demo", AesCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", stored));
		assertNull(AesCrypto.decrypt("ENCRYPTION_KEY_PLACEHOLDER", null));
	}

	@Test
	public void replyWithAnotherTokenIsSkipped() throws Exception {
		ZMQ.Context ctx = ZMQ.context(1);
		final ZMQ.Socket router = ctx.socket(ZMQ.ROUTER);
		int port = router.bindToRandomPort("tcp://127.0.0.1");
		Thread server = new Thread() {
			@Override
			public void run() {
				byte[] identity = router.recv();
				String payload = router.recvStr();
				router.sendMore(identity);
				router.send("{\"token\":\"stale\",\"code\":1,\"message\":\"old\"}");
				router.sendMore(identity);
				router.send("{\"token\":\"" + payload.substring(0, 32) + "\",\"code\":0,\"message\":\"mine\"}");
			}
		};
		server.start();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ReflectionHelpers.setStaticField(TcpRequestClient.class, "instance", null);
		((MyApplication) activity.getApplication()).setTradeServer("127.0.0.1");
		String appId = AppConfig.appId;
		AppConfig.appId = String.valueOf(port);
		try {
			String reply = TcpRequestClient.getInstance(activity).send(new MyRequest("RTReadOwn", null, "demo"), "123456");
			assertTrue(reply, reply.contains("\"mine\""));
		} finally {
			AppConfig.appId = appId;
			ReflectionHelpers.setStaticField(TcpRequestClient.class, "instance", null);
			server.join(5000);
			router.close();
			ctx.term();
		}
	}

	@Test
	public void tickFillsTheBidAskAndVolumeColumnsOfQuotesAndFavourites() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Quote plain = quote("AG", 0, 10, 0, 0, 0, 0);
		Quote favourite = quote("AG", 0, 10, 0, 0, 0, 0);
		favourite.setAveragePrice(9); // the limit-down price orders are clamped to
		app.getChartManager().getProducts().add(plain);
		app.getChartManager().getProducts().add(favourite);
		app.quoteManager.getItems().add(favourite);
		double[] prices = { 10.2, 10.3, 10.4, 10.5, 10.6, 10.1, 10.0, 9.9, 9.8, 9.7 };
		app.onChartUpdated(new Tick("AG", 0, 10.15, 5, 10, 10, 10.2, 9.9, prices, new int[10], 700, 7000, 900, 650, 40, 60, 0));
		for (Quote q : Arrays.asList(plain, favourite)) {
			assertEquals(10.1, q.getRatio(), 0); // 买价 = bid 1
			assertEquals(10.2, q.getChangeBase(), 0); // 卖价 = ask 1
			assertEquals(700, q.getVolume());
			assertEquals(900, q.getTransactions());
			assertEquals(40, q.getSellCount());
			assertEquals(60, q.getBuyCount());
		}
		assertEquals(9, favourite.getAveragePrice(), 0);
	}

	@Test
	public void favouritesAreSaved() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.newsUrl = "";
		app.getChartManager().getProducts().add(quote("AG", 1, 1, 0, 0, 0, 0));
		app.getChartManager().getProducts().add(quote("CU", 1, 1, 0, 0, 0, 0));
		app.quoteManager.toggleSelection("AG");
		app.quoteManager.toggleSelection("CU");
		assertEquals(",AG,,CU,", new SettingsStore(app).getSymbols());
		app.quoteManager.selectItem("AG");
		app.quoteManager.finishEditing(true);
		assertEquals(",CU,", new SettingsStore(app).getSymbols());
	}
}
