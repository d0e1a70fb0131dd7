// Stand-in for the app's servers (not part of the app): the exchange's state in memory and the one
// dispatcher that answers every request method of the app from that state and the request's
// own values. Ticks, news broadcasts and pushes it causes are queued on `out` and sent by
// StandInServer's socket thread after the reply.
package standin;

import static standin.Records.r2;
import static standin.Records.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.codehaus.jackson.map.ObjectMapper;

import com.obdedex.z5.app.parse.Encryptor;

import standin.Records.CashLog;
import standin.Records.DeliveryApp;
import standin.Records.DeliveryOrder;
import standin.Records.FundAccount;
import standin.Records.Holding;
import standin.Records.Hosted;
import standin.Records.HostedApp;
import standin.Records.Listing;
import standin.Records.News;
import standin.Records.Notice;
import standin.Records.Print;
import standin.Records.Product;
import standin.Records.Purchase;
import standin.Records.Sale;
import standin.Records.Session;
import standin.Records.Storehouse;
import standin.Records.Trade;
import standin.Records.User;

final class Exchange {

	static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
	/** Commission per side, as a share of the traded amount. */
	static final double RATE = 0.002;
	/** Share of the commissions of an agent's downline paid to the agent. */
	static final double REBATE = 0.3;
	/** Back-office review delay for delivery and hosting applications, and subscription lottery. */
	static final long REVIEW = MINUTE;
	static final long SESSION_IDLE = 30 * MINUTE;
	static final String[] PUBLIC = { "RTReadProduct", "RTReadProductIndex", "RTReadBar", "RTReadSimpleQuote",
			"RTReadBook", "RTReadNews", "WTCreateDemoUser" };

	static final class Reply {
		final int code;
		final String message;
		final List<Object> rows;

		Reply(int code, String message, List<Object> rows) {
			this.code = code;
			this.message = message;
			this.rows = rows;
		}
	}

	/** {"tick", line}, {"news", json}, {"push", route, json}: sent by the socket thread. */
	final Queue<Object[]> out = new ConcurrentLinkedQueue<Object[]>();
	final ObjectMapper mapper = new ObjectMapper();
	final String httpBase;
	private final Random rnd = new Random(20261212L);
	private long clock;
	private int seq = 1000;

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final List<Product> products = new ArrayList<Product>();
	Product index;
	final List<Holding> holdings = new ArrayList<Holding>();
	final List<Listing> listings = new ArrayList<Listing>();
	final List<Trade> trades = new ArrayList<Trade>();
	final List<CashLog> cashLogs = new ArrayList<CashLog>();
	final List<Notice> notices = new ArrayList<Notice>();
	final List<News> news = new ArrayList<News>();
	final List<Sale> sales = new ArrayList<Sale>();
	final List<Purchase> purchases = new ArrayList<Purchase>();
	final List<DeliveryApp> deliveryApps = new ArrayList<DeliveryApp>();
	final List<DeliveryOrder> deliveryOrders = new ArrayList<DeliveryOrder>();
	final List<Hosted> hosted = new ArrayList<Hosted>();
	final List<HostedApp> hostedApps = new ArrayList<HostedApp>();
	final List<FundAccount> fundAccounts = new ArrayList<FundAccount>();
	private final List<User> makers = new ArrayList<User>();
	private Session current;
	private int makerTurn;
	private long lastMaker, lastBeat, lastNews;

	Exchange(String httpBase) {
		this.httpBase = httpBase;
		Seed.fill(this);
		out.clear();
		lastNews = now();
	}

	long now() {
		return clock != 0 ? clock : System.currentTimeMillis();
	}

	/** Runs seeding code as if the clock showed t (0 = the real clock again). */
	void setClock(long t) {
		clock = t;
	}

	int nextId() {
		return ++seq;
	}

	static long dayStart(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	// ------------------------------------------------------------------ line login (port level)

	/** One request of the login line; returns the reply line without '\n'. */
	synchronized String line(String s) {
		int comma = s.indexOf(',');
		if (s.length() < 33 || comma < 32)
			return "1,请求格式错误";
		String sig = s.substring(0, 32), body = s.substring(32);
		String[] f = body.split(",", -1);
		if (f.length != 4)
			return "1,请求格式错误";
		User u = users.get(f[0].toLowerCase());
		if (u == null || !sig.equals(Encryptor.sign(body + u.password)))
			return "1,用户名或密码错误";
		if ("hello".equals(f[3])) {
			String license = Encryptor.md5(u.username + "|" + f[1] + "|" + f[2] + "|" + rnd.nextLong() + "|" + System.nanoTime());
			sessions.put(license, new Session(license, u, now()));
			return "0,登录成功," + license;
		}
		Session s2 = live(f[3]);
		if (s2 == null || s2.user != u)
			return "1,登录已失效，请重新登录";
		return "0,ok," + s2.license;
	}

	private Session live(String license) {
		Session s = license == null ? null : sessions.get(license);
		if (s != null && now() - s.lastSeen > SESSION_IDLE) {
			sessions.remove(license);
			return null;
		}
		if (s != null)
			s.lastSeen = now();
		return s;
	}

	// ------------------------------------------------------------------ push channel

	/** HTHeartBeat: stores the sender's ROUTER identity as the session's push route; no reply. */
	synchronized void heartbeat(String license, String username, String token, String json, byte[] route) {
		Session s = live(license);
		if (s == null && username != null) {
			for (Session c : sessions.values())
				if (c.user.username.equalsIgnoreCase(username) && (s == null || c.lastSeen > s.lastSeen))
					s = c;
			s = s == null ? null : live(s.license);
		}
		if (s != null && token.equals(Encryptor.sign("H" + json + s.user.password)))
			s.pushRoute = route;
	}

	private void push(User u, boolean toRequester, String type, String message, Object row) {
		String json;
		try {
			json = mapper.writeValueAsString(row("responseType", type, "message", message, "rows",
					row == null ? new ArrayList<Object>() : Arrays.asList(row)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (Session s : sessions.values())
			if (s.pushRoute != null && (u == null || s.user == u) && (toRequester || s != current))
				out.add(new Object[] { "push", s.pushRoute, json });
	}

	// ------------------------------------------------------------------ the dispatcher

	synchronized Reply handle(String method, Map<String, Object> a, String license, String username) {
		if (a == null)
			a = new HashMap<String, Object>();
		current = live(license);
		User u = current == null ? null : current.user;
		if (u == null && !Arrays.asList(PUBLIC).contains(method)) {
			if ("RTReadOpenOrder".equals(method) || "RTReadListingOrder".equals(method))
				return ok("", new ArrayList<Object>());
			return new Reply(401, license == null ? "请先登录" : "登录已失效，请重新登录", null);
		}
		if (method.endsWith("VIP") && !u.permissions.contains(method))
			return fail("没有" + method + "权限");
		try {
			switch (method) {
			case "WTLogin":
				if (username == null || !u.username.equalsIgnoreCase(username))
					return new Reply(401, "登录信息不符，请重新登录", null);
				return ok("登录成功", list(account(u, true)));
			case "WTLogout":
				sessions.remove(current.license);
				return ok("已退出", null);
			case "WTCreateDemoUser":
				return createDemoUser(a);
			case "RTReadOwn":
				return ok("", list(account(u, false)));
			case "RTReadProduct": {
				List<Object> rows = new ArrayList<Object>();
				for (Product p : products)
					if (integer(a, "productId") == null || integer(a, "productId") == p.id)
						rows.add(productRow(p));
				return ok("", page(rows, a));
			}
			case "RTReadProductIndex":
				return ok("", page(list(productRow(index)), a));
			case "RTReadBar":
				return bars(a);
			case "RTReadSimpleQuote":
				return simpleQuotes(a);
			case "RTReadBook": {
				Product p = product(integer(a, "productId"));
				return p == null ? new Reply(1, "产品不存在", null) : ok("", list(book(p)));
			}
			case "RTReadNews": {
				List<Object> rows = new ArrayList<Object>();
				for (int i = news.size() - 1; i >= 0; i--)
					rows.add(news.get(i).row());
				return ok("", page(rows, a));
			}
			case "RTReadOpenOrder": {
				List<Object> rows = new ArrayList<Object>();
				for (Holding h : holdings)
					if (h.user == u && h.openLots > 0 && (lng(a, "orderId") == null || lng(a, "orderId") == h.id))
						rows.add(holdingRow(h));
				return ok("", page(rows, a));
			}
			case "RTReadListingOrder":
				return listingOrders(u, a, false);
			case "RTReadHistoryListingOrder":
				return listingOrders(u, a, true);
			case "WTBIDBYMARGIN":
			case "WTBIDBYMARGINVIP":
				return bid(u, a);
			case "WTASKBYORDER":
			case "WTASKBYORDERVIP":
				return ask(u, a);
			case "WTCancelListingOrder":
				return cancelListing(u, a);
			case "RTReadTradeRecordReport": {
				List<Object> rows = new ArrayList<Object>();
				Integer type = integer(a, "tradeRecordType");
				for (int i = trades.size() - 1; i >= 0; i--) {
					Trade t = trades.get(i);
					if (t.user == u && inRange(t.date, a, "dateStart", "dateEnd") && (type == null || type == t.type))
						rows.add(t.row());
				}
				return ok("", page(rows, a));
			}
			case "RTReadDepositAndWithdrawalReport": {
				List<Object> rows = new ArrayList<Object>();
				for (int i = cashLogs.size() - 1; i >= 0; i--) {
					CashLog c = cashLogs.get(i);
					if (c.user == u && inRange(c.date, a, "dateCreateStart", "dateCreateEnd"))
						rows.add(row("amount", c.amount, "dateCreate", c.date, "displayName", u.displayName,
								"remark", c.remark, "type", c.type));
				}
				return ok("", rows);
			}
			case "RTReadAgentCommissionReport":
				return commissions(u, a);
			case "RTReadNoticeReceived": {
				List<Notice> in = new ArrayList<Notice>();
				for (Notice n : notices)
					if (n.dateStart <= now())
						in.add(n);
				Collections.sort(in, (x, y) -> Long.compare(y.dateStart, x.dateStart));
				List<Object> rows = new ArrayList<Object>();
				for (Notice n : in)
					rows.add(row("title", n.title, "headsup", n.headsup, "content", n.content, "sign", n.sign,
							"No", n.no, "dateStart", n.dateStart));
				return ok("", page(rows, a));
			}
			case "RTReadProductSale":
				return productSales(a);
			case "RTReadProductPurchase": {
				List<Object> rows = new ArrayList<Object>();
				String types = str(a, "productPurchaseStatusTypes");
				for (int i = purchases.size() - 1; i >= 0; i--) {
					Purchase p = purchases.get(i);
					if (p.user == u && (types == null || Arrays.asList(types.split(",")).contains("" + p.status)))
						rows.add(p.row());
				}
				return ok("", page(rows, a));
			}
			case "WTCreateProductPurchase":
			case "WTCreateProductPurchaseByCount":
				return purchase(u, a, method.endsWith("ByCount"));
			case "WTCancelProductPurchase":
				return cancelPurchase(u, a);
			case "RTReadDeliveryApplication": {
				List<Object> rows = new ArrayList<Object>();
				for (DeliveryApp d : deliveryApps)
					if (d.user == u && (integer(a, "deliveryApplicationStatusType") == null
							|| integer(a, "deliveryApplicationStatusType") == d.status))
						rows.add(d.row());
				return ok("", page(rows, a));
			}
			case "RTReadDeliveryOrder": {
				List<Object> rows = new ArrayList<Object>();
				for (DeliveryOrder d : deliveryOrders)
					if (d.user == u)
						rows.add(d.row());
				return ok("", page(rows, a));
			}
			case "WTCreateDeliveryApplication":
				return createDelivery(u, a);
			case "WTCancelDeliveryApplication":
				return cancelDelivery(u, a);
			case "RTReadProductHosted": {
				List<Object> rows = new ArrayList<Object>();
				for (Hosted h : hosted)
					rows.add(hostedRow(h));
				return ok("", rows);
			}
			case "RTReadProductHostedApplication": {
				List<Object> rows = new ArrayList<Object>();
				for (int i = hostedApps.size() - 1; i >= 0; i--)
					if (hostedApps.get(i).user == u)
						rows.add(hostedApps.get(i).row());
				return ok("", rows);
			}
			case "WTCreateProductHostedApplication":
				return createHosted(u, a);
			case "WTCancelProductHostedApplication":
				return cancelHosted(u, a);
			default:
				return new Reply(404, "不支持的请求：" + method, null);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			return new Reply(400, "请求参数有误", null);
		} finally {
			current = null;
		}
	}

	static Reply ok(String message, List<Object> rows) {
		return new Reply(0, message, rows);
	}

	static Reply fail(String message) {
		return new Reply(1, message, null);
	}

	static List<Object> list(Object... rows) {
		return new ArrayList<Object>(Arrays.asList(rows));
	}

	// ------------------------------------------------------------------ args

	static Integer integer(Map<String, Object> a, String k) {
		Object v = a.get(k);
		return v == null ? null : v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
	}

	static Long lng(Map<String, Object> a, String k) {
		Object v = a.get(k);
		return v == null ? null : v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
	}

	static Double dbl(Map<String, Object> a, String k) {
		Object v = a.get(k);
		return v == null ? null
				: v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().replace(",", "").trim());
	}

	static String str(Map<String, Object> a, String k) {
		Object v = a.get(k);
		return v == null ? null : v.toString();
	}

	/** A date argument: epoch ms, or a yyyy-MM-dd / yyyyMMdd / yyyy-MM-dd HH:mm:ss text. */
	static Long date(Map<String, Object> a, String k) {
		Object v = a.get(k);
		if (v == null || v instanceof Number)
			return v == null ? null : ((Number) v).longValue();
		String s = v.toString().trim();
		if (s.matches("\\d{9,}"))
			return Long.valueOf(s);
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd" })
			try {
				return new SimpleDateFormat(f).parse(s).getTime();
			} catch (Exception e) {
				// next format
			}
		throw new NumberFormatException(s);
	}

	private boolean inRange(long t, Map<String, Object> a, String from, String to) {
		Long s = date(a, from), e = date(a, to);
		return (s == null || t >= s) && (e == null || t <= e);
	}

	private static List<Object> page(List<Object> rows, Map<String, Object> a) {
		Integer off = integer(a, "offset"), n = integer(a, "numberOfRows");
		int from = Math.min(rows.size(), off == null ? 0 : Math.max(0, off));
		int to = n == null ? rows.size() : Math.min(rows.size(), from + Math.max(0, n));
		return new ArrayList<Object>(rows.subList(from, to));
	}

	// ------------------------------------------------------------------ accounts

	Map<String, Object> account(User u, boolean login) {
		double marginUsed = 0;
		for (Holding h : holdings)
			if (h.user == u)
				marginUsed += h.openLots * h.averagePrice;
		Map<String, Object> r = row("balance", r2(u.balance), "frozen", r2(u.frozen), "marginUsed", r2(marginUsed),
				"displayName", u.displayName, "userId", u.id, "consigneeAddress", u.consigneeAddress,
				"consigneeName", u.consigneeName, "consigneePhone", u.consigneePhone, "auth",
				current != null ? current.license : "", "permissions", u.permissions);
		if (login) {
			List<Object> fms = list(row("type", "TP", "title", "出金申请", "baseurl", httpBase + "tp/"),
					row("type", "CCB", "title", "建设银行", "baseurl", httpBase + "ccb/"),
					row("type", "PAB", "title", "平安银行", "baseurl", httpBase + "pab/"),
					row("type", "ICBC", "title", "工商银行", "baseurl", httpBase + "icbc/"));
			try {
				r.put("fmsConfig", mapper.writeValueAsString(fms));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return r;
	}

	private Reply createDemoUser(Map<String, Object> a) {
		String name = str(a, "displayName"), password = str(a, "password");
		if (name == null || name.trim().isEmpty())
			return fail("请输入姓名");
		if (password == null || password.length() < 6)
			return fail("密码长度不能少于6位");
		String username;
		int n = users.size();
		do
			username = "demo" + (100 + ++n);
		while (users.containsKey(username));
		User u = addUser(username, password, name.trim(), 0, 0);
		u.phone = str(a, "phone") == null ? "" : str(a, "phone");
		u.email = str(a, "email") == null ? "" : str(a, "email");
		cash(u, 5002, 1000000, "模拟账户初始资金");
		return ok("注册成功，您的用户名是" + username, list(row("username", username, "displayName", u.displayName,
				"userId", u.id, "phone", u.phone, "email", u.email)));
	}

	User addUser(String username, String password, String displayName, int parentId, int level) {
		User u = new User(nextId(), username, password, displayName, parentId, level);
		users.put(username.toLowerCase(), u);
		return u;
	}

	User user(int id) {
		for (User u : users.values())
			if (u.id == id)
				return u;
		return null;
	}

	void cash(User u, int type, double amount, String remark) {
		CashLog c = new CashLog();
		c.user = u;
		c.type = type;
		c.amount = r2(amount);
		c.remark = remark;
		c.date = now();
		cashLogs.add(c);
		u.balance += type == 2001 || type == 5002 ? amount : -amount;
	}

	/** A deposit or withdrawal made through a fund server (HTTP threads). */
	synchronized void fundMoved(User u, int type, double amount, String remark) {
		cash(u, type, amount, remark);
		push(u, true, "UPDATE_ACCOUNT", (type == 2001 ? "入金" : "出金") + r2(amount) + "元成功", null);
	}

	private Reply commissions(User u, Map<String, Object> a) {
		Long s = date(a, "dateStart"), e = date(a, "dateEnd");
		Map<Integer, Double> own = new HashMap<Integer, Double>();
		for (Product p : products)
			for (Print pr : p.prints)
				if ((s == null || pr.date >= s) && (e == null || pr.date <= e)) {
					double c = r2(pr.price * pr.volume * RATE);
					own.merge(pr.buyerId, c, Double::sum);
					own.merge(pr.sellerId, c, Double::sum);
				}
		List<Object> rows = new ArrayList<Object>();
		for (User d : users.values())
			if (d != u && descends(d, u)) {
				double sum = 0;
				for (User x : users.values())
					if (x == d || descends(x, d))
						sum += own.getOrDefault(x.id, 0.0);
				User parent = user(d.parentId);
				rows.add(row("amount", r2(sum * REBATE), "displayName", d.displayName, "level", d.level,
						"parentAgentId", d.parentId, "parentAgentUsername", parent.username, "userId", d.id,
						"username", d.username));
			}
		return ok("", rows);
	}

	private boolean descends(User d, User ancestor) {
		for (User p = user(d.parentId); p != null; p = user(p.parentId))
			if (p == ancestor)
				return true;
		return false;
	}

	// ------------------------------------------------------------------ products, quotes, bars

	Product product(Integer id) {
		if (id == null)
			return null;
		for (Product p : products)
			if (p.id == id)
				return p;
		return index != null && index.id == id ? index : null;
	}

	private static int firstAt(List<Print> prints, long t) {
		int lo = 0, hi = prints.size();
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (prints.get(mid).date < t)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	void addPrint(Product p, Print pr) {
		p.prints.add(firstAt(p.prints, pr.date + 1), pr);
	}

	/** Day statistics from the prints: {preClose, open, high, low, last, volume, amount, inner, outer, prevVolume}. */
	double[] stats(Product p) {
		long today = dayStart(now());
		int from = firstAt(p.prints, today), to = firstAt(p.prints, now() + 1), yFrom = firstAt(p.prints, today - DAY);
		double pre = from > 0 ? p.prints.get(from - 1).price : p.basePrice;
		double[] s = { pre, 0, 0, 0, pre, 0, 0, 0, 0, 0 };
		for (int i = yFrom; i < from; i++)
			s[9] += p.prints.get(i).volume;
		for (int i = from; i < to; i++) {
			Print pr = p.prints.get(i);
			if (i == from)
				s[1] = s[2] = s[3] = pr.price;
			s[2] = Math.max(s[2], pr.price);
			s[3] = Math.min(s[3], pr.price);
			s[4] = pr.price;
			s[5] += pr.volume;
			s[6] += pr.price * pr.volume;
			s[pr.discType == 1 ? 7 : 8] += pr.volume;
		}
		if (from == to)
			s[1] = s[2] = s[3] = pre;
		return s;
	}

	double last(Product p) {
		int to = firstAt(p.prints, now() + 1);
		return to > 0 ? p.prints.get(to - 1).price : p.basePrice;
	}

	double limitUp(Product p) {
		return roundTick(p, stats(p)[0] * (1 + p.limit));
	}

	double limitDown(Product p) {
		return roundTick(p, stats(p)[0] * (1 - p.limit));
	}

	static double roundTick(Product p, double price) {
		return r2(Math.round(price / p.tick) * p.tick);
	}

	Map<String, Object> productRow(Product p) {
		double[] s = stats(p);
		long today = dayStart(now());
		double[][] levels = levels(p);
		return row("supportPlatformBit", 2, "circulation", p.circulation, "productCategoryId", p.categoryId,
				"productCategoryName", p.categoryName, "bidPrice1", levels[5][0], "askPrice1", levels[0][0],
				"everydayLimitDownPrice", limitDown(p), "everydayLimitUpPrice", limitUp(p), "everydayLimitDown",
				p.limit, "everydayLimitUp", p.limit, "productId", p.id, "dateLaunch", p.dateLaunch,
				"tradeCycleLimitType", p.tradeCycleLimitType, "symbol", p.symbol, "productName", p.name,
				"productNameAbbreviation", p.abbreviation, "sortIndex", p.sortIndex, "volume", (int) s[9],
				"totalVolume", (int) s[5], "outerDisc", (int) s[8], "innerDisc", (int) s[7], "digits", p.digits,
				"preClosePrice", r2(s[0]), "openPrice", r2(s[1]), "highPrice", r2(s[2]), "lowPrice", r2(s[3]),
				"price", r2(s[4]), "amount", r2(s[6]),
				"tradeTimeRange", list(row("start", today, "end", today + DAY - 1000)));
	}

	/** Five ask levels then five bid levels of {price, lots}; empty levels are 0/0. */
	double[][] levels(Product p) {
		double[][] lv = new double[10][2];
		for (int type = 2; type >= 1; type--) {
			TreeMap<Double, Integer> m = new TreeMap<Double, Integer>(type == 2 ? null : Collections.reverseOrder());
			for (Listing l : listings)
				if (l.product == p && l.type == type && l.active())
					m.merge(l.price, l.lots, Integer::sum);
			int k = type == 2 ? 0 : 5;
			for (Map.Entry<Double, Integer> e : m.entrySet()) {
				if (k == (type == 2 ? 5 : 10))
					break;
				lv[k][0] = e.getKey();
				lv[k++][1] = e.getValue();
			}
		}
		return lv;
	}

	private Map<String, Object> book(Product p) {
		double[][] lv = levels(p);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < 5; i++) {
			r.put("askPrice" + (i + 1), lv[i][0]);
			r.put("askSize" + (i + 1), (int) lv[i][1]);
			r.put("bidPrice" + (i + 1), lv[i + 5][0]);
			r.put("bidSize" + (i + 1), (int) lv[i + 5][1]);
		}
		return r;
	}

	/** The 35-field market-data line the app's tick parser reads. */
	String tickLine(Product p, double price, int volume, int discType) {
		double[] s = stats(p);
		double[][] lv = levels(p);
		StringBuilder b = new StringBuilder();
		b.append(p.symbol).append(',').append(now()).append(',').append(r2(price)).append(',').append(volume)
				.append(',').append((int) s[9]).append(',').append(r2(s[0])).append(',').append(r2(s[1]))
				.append(',').append(r2(s[2])).append(',').append(r2(s[3])).append(',').append((int) s[5])
				.append(',').append(r2(s[6])).append(',').append(p.circulation).append(',').append((int) s[7])
				.append(',').append((int) s[8]);
		for (double[] l : lv)
			b.append(',').append(l[0]).append(',').append((int) l[1]);
		return b.append(',').append(discType).toString();
	}

	void publish(Product p, double price, int volume, int discType) {
		out.add(new Object[] { "tick", tickLine(p, price, volume, discType) });
	}

	private long bucket(long t, int periodType) {
		int[] minutes = { 0, 1, 5, 15, 30, 60, 240 };
		if (periodType >= 1 && periodType <= 6) {
			long ms = minutes[periodType] * MINUTE, day = dayStart(t);
			return day + (t - day) / ms * ms;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dayStart(t));
		if (periodType == 8) {
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			if (c.getTimeInMillis() > t)
				c.add(Calendar.DAY_OF_MONTH, -7);
		} else if (periodType == 9)
			c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	private Product bySymbol(String symbol) {
		for (Product p : products)
			if (p.symbol.equals(symbol) || p.name.equals(symbol))
				return p;
		return index.symbol.equals(symbol) || index.name.equals(symbol) ? index : null;
	}

	private Reply bars(Map<String, Object> a) {
		Product p = bySymbol(str(a, "symbol"));
		if (p == null)
			return fail("产品不存在");
		int period = integer(a, "periodType"), n = integer(a, "numberOfRows") == null ? 300 : integer(a, "numberOfRows");
		Long start = date(a, "dateStart"), end = date(a, "dateEnd");
		List<Object> rows = new ArrayList<Object>();
		long cur = -1;
		double o = 0, h = 0, l = 0, c = 0, vol = 0, amt = 0;
		for (int i = firstAt(p.prints, now() + 1) - 1; i >= 0; i--) {
			Print pr = p.prints.get(i);
			if (start != null && pr.date < start)
				break;
			long b = bucket(pr.date, period);
			if (end != null && b >= end)
				continue;
			if (b != cur) {
				if (cur != -1)
					rows.add(row("openDate", cur, "openPrice", o, "highPrice", h, "lowPrice", l, "closePrice", c,
							"volume", vol, "amount", r2(amt)));
				if (rows.size() >= n) {
					cur = -1;
					break;
				}
				cur = b;
				o = h = l = c = pr.price;
				vol = amt = 0;
			}
			o = pr.price;
			h = Math.max(h, pr.price);
			l = Math.min(l, pr.price);
			vol += pr.volume;
			amt += pr.price * pr.volume;
		}
		if (cur != -1 && rows.size() < n)
			rows.add(row("openDate", cur, "openPrice", o, "highPrice", h, "lowPrice", l, "closePrice", c, "volume",
					vol, "amount", r2(amt)));
		return ok("", rows);
	}

	private Reply simpleQuotes(Map<String, Object> a) {
		Product p = bySymbol(str(a, "symbol"));
		if (p == null)
			return fail("产品不存在");
		Long start = date(a, "dateStart"), end = date(a, "dateEnd");
		Integer n = integer(a, "number");
		long from = start == null ? dayStart(now()) : start;
		List<Object> rows = new ArrayList<Object>();
		for (int i = firstAt(p.prints, now() + 1) - 1; i >= 0 && (n == null || rows.size() < n); i--) {
			Print pr = p.prints.get(i);
			if (pr.date < from)
				break;
			if (end == null || pr.date <= end)
				rows.add(row("date", pr.date, "price", pr.price, "simpleQuoteId", pr.id, "symbol", p.symbol,
						"volume", pr.volume, "quoteDiscType", pr.discType));
		}
		return ok("", rows);
	}

	// ------------------------------------------------------------------ listings and matching

	Holding holding(User u, Product p) {
		for (Holding h : holdings)
			if (h.user == u && h.product == p)
				return h;
		return null;
	}

	/** Lots bought today on a T+1 product, not yet sellable. */
	int locked(Holding h) {
		return h.product.tradeCycleLimitType != 0 && h.lockedDay == dayStart(now()) ? h.lockedLots : 0;
	}

	Map<String, Object> holdingRow(Holding h) {
		return row("productName", h.product.name, "symbol", h.product.symbol, "productId", h.product.id,
				"openLots", h.openLots, "usedLots", h.usedLots + locked(h), "profit",
				r2((last(h.product) - h.averagePrice) * h.openLots), "averagePrice", r2(h.averagePrice), "orderId", h.id,
				"dateCreate", h.dateCreate);
	}

	/** Adds lots to the user's one holding of the product (created if missing). */
	Holding addLots(User u, Product p, int lots, double price) {
		Holding h = holding(u, p);
		if (h == null) {
			h = new Holding();
			h.id = 100000L + nextId();
			h.user = u;
			h.product = p;
			h.dateCreate = now();
			holdings.add(h);
		}
		h.averagePrice = (h.averagePrice * h.openLots + price * lots) / (h.openLots + lots);
		h.openLots += lots;
		if (p.tradeCycleLimitType != 0) {
			h.lockedLots = locked(h) + lots;
			h.lockedDay = dayStart(now());
		}
		return h;
	}

	private String checkPrice(Product p, Double price, Integer lots) {
		if (lots == null || lots < 1)
			return "挂牌数量必须大于0";
		if (price == null || price <= 0)
			return "请输入正确的挂牌价格";
		if (price < limitDown(p) - 1e-9 || price > limitUp(p) + 1e-9)
			return "挂牌价格超出涨跌停范围(" + limitDown(p) + "~" + limitUp(p) + ")";
		return null;
	}

	private Reply bid(User u, Map<String, Object> a) {
		Product p = product(integer(a, "productId"));
		if (p == null || p.index)
			return fail("产品不存在或不可交易");
		Double price = dbl(a, "listingPrice");
		Integer lots = integer(a, "listingLots");
		String err = checkPrice(p, price, lots);
		if (err != null)
			return fail(err);
		double margin = r2(price * lots * (1 + RATE));
		if (margin > u.balance + 1e-9)
			return fail("可用资金不足，需要" + margin + "元");
		Listing l = list(u, p, 1, price, lots, null);
		return placed(l, "买入挂单成功");
	}

	private Reply ask(User u, Map<String, Object> a) {
		Long orderId = lng(a, "orderId");
		Holding h = null;
		for (Holding x : holdings)
			if (orderId != null && x.id == orderId && x.user == u)
				h = x;
		if (h == null)
			return fail("在手订单不存在");
		Double price = dbl(a, "listingPrice");
		Integer lots = integer(a, "listingLots");
		String err = checkPrice(h.product, price, lots);
		if (err != null)
			return fail(err);
		int available = h.openLots - h.usedLots - locked(h);
		if (lots > available)
			return fail("可卖数量不足，当前可卖" + available + "手");
		Listing l = list(u, h.product, 2, price, lots, h);
		return placed(l, "卖出挂单成功");
	}

	/** Replies with the listing as created; its fills follow as TRADE_SUCCESS pushes. */
	private Reply placed(Listing l, String message) {
		Map<String, Object> created = l.row();
		push(l.user, false, "LISTING_SUCCESS", message, created);
		match(l);
		publish(l.product, last(l.product), 0, 0);
		return ok(message, list(created));
	}

	Listing list(User u, Product p, int type, double price, int lots, Holding h) {
		Listing l = new Listing();
		l.id = nextId();
		l.type = type;
		l.status = 1;
		l.user = u;
		l.product = p;
		l.price = price;
		l.lotsOriginal = l.lots = lots;
		l.dateCreate = l.dateLastUpdate = now();
		if (type == 1) {
			l.margin = r2(price * lots * (1 + RATE));
			u.balance -= l.margin;
			u.frozen += l.margin;
		} else {
			h.usedLots += lots;
			l.openOrderId = h.id;
		}
		listings.add(l);
		return l;
	}

	/** A listing that meets an opposite listing of another user on the same product trades. */
	void match(Listing in) {
		List<Listing> opposite = new ArrayList<Listing>();
		for (Listing l : listings)
			if (l.product == in.product && l.type != in.type && l.active() && l.user != in.user
					&& (in.type == 1 ? l.price <= in.price : l.price >= in.price))
				opposite.add(l);
		Comparator<Listing> byPrice = Comparator.comparingDouble(l -> l.price);
		opposite.sort((in.type == 1 ? byPrice : byPrice.reversed()).thenComparingLong(l -> l.dateCreate)
				.thenComparingInt(l -> l.id));
		for (Listing rest : opposite) {
			if (in.lots == 0)
				break;
			int lots = Math.min(in.lots, rest.lots);
			fill(in.type == 1 ? in : rest, in.type == 1 ? rest : in, lots, rest.price, in.type == 1 ? 2 : 1);
		}
	}

	private void fill(Listing buy, Listing sell, int lots, double price, int discType) {
		User buyer = buy.user, seller = sell.user;
		Product p = buy.product;
		double amount = r2(price * lots), commission = r2(amount * RATE);
		double release = buy.lots == lots ? buy.margin : r2(buy.price * lots * (1 + RATE));
		buy.margin -= release;
		buyer.frozen -= release;
		buyer.balance += release - (amount + commission);
		Holding bh = addLots(buyer, p, lots, price);
		Holding sh = null;
		for (Holding h : holdings)
			if (h.id == sell.openOrderId)
				sh = h;
		sh.openLots -= lots;
		sh.usedLots -= lots;
		if (sh.openLots <= 0)
			holdings.remove(sh);
		seller.balance += amount - commission;
		for (Listing l : new Listing[] { buy, sell }) {
			l.averagePrice = (l.averagePrice * l.executionLots + price * lots) / (l.executionLots + lots);
			l.executionLots += lots;
			l.lots -= lots;
			l.status = 2;
			l.dateLastUpdate = now();
		}
		Trade tb = trade(buy, bh.id, lots, price, commission, r2(amount + commission));
		Trade ts = trade(sell, sell.openOrderId, lots, price, commission, r2(amount - commission));
		print(p, price, lots, discType, buyer.id, seller.id);
		push(buyer, true, "TRADE_SUCCESS", "成交：" + p.name + " 买入 " + lots + " 手 @" + price, tb.row());
		push(seller, true, "TRADE_SUCCESS", "成交：" + p.name + " 卖出 " + lots + " 手 @" + price, ts.row());
	}

	private Trade trade(Listing l, long openOrderId, int lots, double price, double commission, double payment) {
		Trade t = new Trade();
		t.id = nextId();
		t.type = l.type;
		t.listingId = l.id;
		t.openOrderId = openOrderId;
		t.user = l.user;
		t.product = l.product;
		t.lots = lots;
		t.price = price;
		t.listingPrice = l.price;
		t.commission = commission;
		t.payment = payment;
		t.date = now();
		trades.add(t);
		return t;
	}

	/** Records an execution, moves the index with it and publishes both ticks. */
	void print(Product p, double price, int lots, int discType, int buyerId, int sellerId) {
		addPrint(p, new Print(nextId(), now(), price, lots, discType, buyerId, sellerId));
		publish(p, price, lots, discType);
		double value = indexValue();
		addPrint(index, new Print(nextId(), now(), value, lots, value >= last(index) ? 2 : 1, buyerId, sellerId));
		publish(index, value, lots, value >= last(index) ? 2 : 1);
	}

	double indexValue() {
		double sum = 0;
		for (Product p : products)
			sum += last(p) / p.basePrice;
		return r2(1000 * sum / products.size());
	}

	private Reply listingOrders(User u, Map<String, Object> a, boolean history) {
		Integer status = integer(a, "listingOrderStatusType"), type = integer(a, "listingOrderType"),
				orderId = integer(a, "orderId");
		Boolean desc = (Boolean) a.get("isDesc");
		long today = dayStart(now());
		List<Listing> found = new ArrayList<Listing>();
		for (Listing l : listings)
			if (l.user == u && (history || l.dateCreate >= today || l.active())
					&& inRange(l.dateCreate, a, "dateStart", "dateEnd") && (status == null || status == l.status)
					&& (type == null || type == l.type) && (orderId == null || orderId == l.id))
				found.add(l);
		String by = str(a, "orderBy");
		Comparator<Listing> cmp = "listingPrice".equals(by) ? Comparator.comparingDouble(l -> l.price)
				: "dateLastUpdate".equals(by) ? Comparator.comparingLong(l -> l.dateLastUpdate)
						: Comparator.comparingLong(l -> l.dateCreate);
		cmp = cmp.thenComparingInt(l -> l.id);
		found.sort(desc == null || desc || history && by == null ? cmp.reversed() : cmp);
		List<Object> rows = new ArrayList<Object>();
		for (Listing l : found)
			rows.add(l.row());
		return ok("", page(rows, a));
	}

	private Reply cancelListing(User u, Map<String, Object> a) {
		Integer id = integer(a, "orderId");
		Listing l = null;
		for (Listing x : listings)
			if (id != null && x.id == id && x.user == u)
				l = x;
		if (l == null)
			return fail("挂牌订单不存在");
		if (!l.active())
			return fail("该挂牌订单已成交或已撤销");
		cancel(l);
		return ok("撤单成功", list(l.row()));
	}

	void cancel(Listing l) {
		l.status = 3;
		l.dateLastUpdate = now();
		if (l.type == 1) {
			l.user.frozen -= l.margin;
			l.user.balance += l.margin;
			l.margin = 0;
		} else
			for (Holding h : holdings)
				if (h.id == l.openOrderId)
					h.usedLots -= l.lots;
		push(l.user, false, "CANCEL_SUCCESS", l.product.name + "挂单已撤销", row("orderId", l.id));
		publish(l.product, last(l.product), 0, 0);
	}

	// ------------------------------------------------------------------ product sales

	int saleStatus(Sale s) {
		return now() < s.purchaseStart ? 2 : now() <= s.purchaseEnd ? 3 : 4;
	}

	private Reply productSales(Map<String, Object> a) {
		String types = str(a, "productSaleStatusTypes");
		List<Object> rows = new ArrayList<Object>();
		for (Sale s : sales)
			if (types == null || Arrays.asList(types.split(",")).contains("" + saleStatus(s)))
				rows.add(row("productSaleId", s.id, "productName", s.name, "price", s.price, "productSaleStatusType",
						saleStatus(s), "dateProductSaleCreate", s.dateCreate, "datePurchaseStart", s.purchaseStart,
						"datePurchaseEnd", s.purchaseEnd, "purchaseMin", s.purchaseMin, "purchaseMax", s.purchaseMax,
						"saleTotal", s.saleTotal));
		return ok("", page(rows, a));
	}

	private Reply purchase(User u, Map<String, Object> a, boolean byCount) {
		Sale s = null;
		for (Sale x : sales)
			if (x.id == integer(a, "productSaleId"))
				s = x;
		if (s == null)
			return fail("申购产品不存在");
		if (saleStatus(s) != 3)
			return fail("该产品当前不在申购期内");
		int count = byCount ? integer(a, "purchaseCount") : (int) Math.floor(dbl(a, "purchaseAmount") / s.price + 1e-9);
		if (count < s.purchaseMin || count > s.purchaseMax)
			return fail("申购数量须在" + s.purchaseMin + "~" + s.purchaseMax + "件之间");
		double amount = r2(count * s.price);
		if (amount > u.balance + 1e-9)
			return fail("可用资金不足");
		Purchase p = new Purchase();
		p.id = nextId();
		p.sale = s;
		p.user = u;
		p.status = 1;
		p.count = count;
		p.price = s.price;
		p.amount = amount;
		p.dateCreate = now();
		p.dateLottery = now() + REVIEW;
		purchases.add(p);
		u.balance -= amount;
		u.frozen += amount;
		push(u, true, "PURCHASE_CREATE", "申购" + s.name + count + "件已提交", null);
		return ok("申购成功，冻结资金" + amount + "元", list(p.row()));
	}

	private Reply cancelPurchase(User u, Map<String, Object> a) {
		Purchase p = null;
		for (Purchase x : purchases)
			if (x.id == integer(a, "productPurchaseId") && x.user == u)
				p = x;
		if (p == null)
			return fail("申购记录不存在");
		if (p.status != 1)
			return fail("该申购已配售或已撤销");
		p.status = 3;
		u.balance += p.amount;
		u.frozen -= p.amount;
		push(u, true, "PURCHASE_CANCEL", "申购" + p.sale.name + "已撤销", null);
		return ok("撤销申购成功", list(p.row()));
	}

	/** Lottery: a pending subscription is allotted from what is left of the sale. */
	private void allot(Purchase p) {
		int sold = 0;
		for (Purchase x : purchases)
			if (x.sale == p.sale)
				sold += x.successCount;
		p.successCount = Math.min(p.count, p.sale.saleTotal - sold);
		p.status = p.successCount > 0 ? 2 : 4;
		p.user.frozen -= p.amount;
		p.user.balance += p.amount - r2(p.successCount * p.price);
		if (p.successCount > 0) {
			addLots(p.user, p.sale.product, p.successCount, p.price);
			push(p.user, true, "PURCHASE_SUCCESSED", "申购成功", p.row());
		} else
			push(p.user, true, "PURCHASE_CANCEL", p.sale.name + "已售罄，申购未配售", null);
	}

	// ------------------------------------------------------------------ delivery

	private Reply createDelivery(User u, Map<String, Object> a) {
		Product p = product(integer(a, "productId"));
		Holding h = p == null ? null : holding(u, p);
		Integer count = integer(a, "deliveryCount");
		if (h == null)
			return fail("没有该产品的在手订单");
		if (count == null || count < 1 || count > h.openLots - h.usedLots - locked(h))
			return fail("交收数量须在1~" + (h.openLots - h.usedLots - locked(h)) + "之间");
		String name = str(a, "consigneeName"), phone = str(a, "consigneePhone"), address = str(a, "consigneeAddress");
		if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty() || address == null
				|| address.trim().isEmpty())
			return fail("请填写完整的收货信息");
		DeliveryApp d = new DeliveryApp();
		d.id = nextId();
		d.status = 1;
		d.user = u;
		d.product = p;
		d.count = count;
		d.averagePrice = h.averagePrice;
		d.name = name.trim();
		d.phone = phone.trim();
		d.address = address.trim();
		d.memo = str(a, "consigneeRemark") == null ? "" : str(a, "consigneeRemark");
		d.dateCreate = d.dateUpdate = now();
		deliveryApps.add(d);
		h.usedLots += count;
		if (Boolean.TRUE.equals(a.get("updateConsignee")) || "true".equals(str(a, "updateConsignee"))) {
			u.consigneeName = d.name;
			u.consigneePhone = d.phone;
			u.consigneeAddress = d.address;
		}
		push(u, true, "DELIVERY_CREATE", p.name + "交收申请已提交", d.row());
		return ok("交收申请提交成功", list(d.row()));
	}

	private Reply cancelDelivery(User u, Map<String, Object> a) {
		DeliveryApp d = null;
		for (DeliveryApp x : deliveryApps)
			if (x.id == integer(a, "deliveryApplicationId") && x.user == u)
				d = x;
		if (d == null)
			return fail("交收申请不存在");
		if (d.status != 1)
			return fail("只能撤销待审核的交收申请");
		d.status = 5;
		d.dateUpdate = now();
		Holding h = holding(u, d.product);
		if (h != null)
			h.usedLots -= d.count;
		return ok("撤销交收申请成功", list(d.row()));
	}

	/** Back-office review: an application without a usable address is refused, others agreed. */
	private void review(DeliveryApp d) {
		Holding h = holding(d.user, d.product);
		d.dateUpdate = now();
		if (d.address.length() < 6 || h == null) {
			d.status = 3;
			d.remark = "收货地址不详，请重新申请";
			if (h != null)
				h.usedLots -= d.count;
			push(d.user, true, "DELIVERY_REJECT", d.product.name + "交收申请被拒绝：" + d.remark, d.row());
			return;
		}
		d.status = 2;
		d.remark = "同意交收";
		h.openLots -= d.count;
		h.usedLots -= d.count;
		if (h.openLots <= 0)
			holdings.remove(h);
		DeliveryOrder o = new DeliveryOrder();
		o.id = nextId();
		o.user = d.user;
		o.product = d.product;
		o.count = d.count;
		o.averagePrice = d.averagePrice;
		o.commission = r2(5.0 * d.count);
		o.tax = r2(d.averagePrice * d.count * 0.01);
		o.name = d.name;
		o.phone = d.phone;
		o.address = d.address;
		o.memo = d.memo;
		o.dateCreate = now();
		deliveryOrders.add(o);
		d.user.balance -= o.commission + o.tax;
		push(d.user, true, "DELIVERY_AGREE", "交收申请已同意", o.row());
	}

	// ------------------------------------------------------------------ hosting

	private Map<String, Object> hostedRow(Hosted h) {
		List<Object> houses = new ArrayList<Object>();
		for (Storehouse s : h.storehouses)
			houses.add(s.row());
		return row("productHostedId", h.id, "productName", h.product.name, "price", h.price, "handlingFee",
				h.handlingFee, "purchaseHandlingFee", h.purchaseHandlingFee, "minHostedCount", h.minCount,
				"dateStart", h.dateStart, "dateEnd", h.dateEnd, "storehouse", houses);
	}

	private Reply createHosted(User u, Map<String, Object> a) {
		Hosted h = null;
		for (Hosted x : hosted)
			if (x.id == integer(a, "productHostedId"))
				h = x;
		if (h == null)
			return fail("托管产品不存在");
		if (now() < h.dateStart || now() > h.dateEnd)
			return fail("不在托管申请期内");
		Storehouse house = null;
		for (Storehouse s : h.storehouses)
			if (s.id == integer(a, "storehouseId"))
				house = s;
		if (house == null)
			return fail("请选择仓库地址");
		Integer count = integer(a, "applicationCount");
		if (count == null || count < h.minCount)
			return fail("托管数量不能少于" + h.minCount);
		double fee = r2(count * h.price * h.handlingFee);
		if (fee > u.balance + 1e-9)
			return fail("可用资金不足，需要手续费" + fee + "元");
		HostedApp ha = new HostedApp();
		ha.id = nextId();
		ha.status = 1;
		ha.user = u;
		ha.hosted = h;
		ha.storehouse = house;
		ha.count = count;
		ha.fee = fee;
		ha.dateCreate = now();
		hostedApps.add(ha);
		u.balance -= fee;
		u.frozen += fee;
		return ok("托管申请提交成功", list(ha.row()));
	}

	private Reply cancelHosted(User u, Map<String, Object> a) {
		HostedApp ha = null;
		for (HostedApp x : hostedApps)
			if (x.id == integer(a, "productHostedApplicationId") && x.user == u)
				ha = x;
		if (ha == null)
			return fail("托管申请不存在");
		if (ha.status != 1)
			return fail("只能取消申请中的托管");
		ha.status = 4;
		ha.dateCancel = now();
		u.balance += ha.fee;
		u.frozen -= ha.fee;
		return ok("取消托管申请成功", list(ha.row()));
	}

	/** The goods arrived at the storehouse: the fee is charged and the lots become a holding. */
	private void store(HostedApp ha) {
		ha.status = 3;
		ha.storeCount = ha.count;
		ha.dateVerify = now();
		ha.user.frozen -= ha.fee;
		addLots(ha.user, ha.hosted.product, ha.count, ha.hosted.price);
		push(ha.user, true, "UPDATE_ACCOUNT", ha.hosted.product.name + "托管入库" + ha.count + "件", null);
	}

	// ------------------------------------------------------------------ timers

	/** Called about every 200 ms by the socket thread. */
	synchronized void timers() {
		long now = now();
		for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();)
			if (now - it.next().lastSeen > SESSION_IDLE)
				it.remove();
		for (Notice n : notices)
			if (!n.announced && n.dateStart <= now) {
				n.announced = true;
				push(null, true, "EFFECTIVE_NOTICE", "新通知：" + n.title, null);
			}
		for (Purchase p : purchases)
			if (p.status == 1 && p.dateLottery <= now)
				allot(p);
		for (DeliveryApp d : new ArrayList<DeliveryApp>(deliveryApps))
			if (d.status == 1 && d.dateCreate + REVIEW <= now)
				review(d);
		for (HostedApp h : hostedApps)
			if (h.status == 1 && h.dateCreate + REVIEW <= now)
				store(h);
		if (now - lastBeat >= 3000) {
			lastBeat = now;
			StringBuilder b = new StringBuilder("HeartBeat,").append(now);
			for (int i = 2; i < 35; i++)
				b.append(",0");
			out.add(new Object[] { "tick", b.toString() });
		}
		if (now - lastMaker >= 2000) {
			lastMaker = now;
			makeMarket(products.get(makerTurn++ % products.size()));
		}
		if (now - lastNews >= 2 * MINUTE) {
			lastNews = now;
			News n = marketNews();
			try {
				out.add(new Object[] { "news", mapper.writeValueAsString(row("rows", list(n.row()))) });
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The seller keeps five buy and five sell listings of the product, adding one behind the
	 * others when trades took one away; two member accounts trade inside the spread, so the price
	 * moves without touching the book.
	 */
	void makeMarket(Product p) {
		User seller = users.get("seller");
		Holding stock = holding(seller, p);
		double last = last(p), step = Math.max(p.tick, roundTick(p, last * 0.002));
		for (int type = 1; type <= 2; type++) {
			int n = 0;
			double far = last + (type == 1 ? -step : step);
			for (Listing l : listings)
				if (l.user == seller && l.product == p && l.type == type && l.active()) {
					n++;
					far = type == 1 ? Math.min(far, l.price) : Math.max(far, l.price);
				}
			double price = roundTick(p, far + (type == 1 ? -step : step));
			if (n < 5 && price >= limitDown(p) && price <= limitUp(p)
					&& (type == 1 ? seller.balance > price * 20 * (1 + RATE) : stock != null && stock.openLots - stock.usedLots >= 20))
				match(list(seller, p, type, price, 20, stock));
		}
		double[][] lv = levels(p);
		double lo = Math.max(limitDown(p), lv[5][0] > 0 ? lv[5][0] + p.tick : 0);
		double hi = Math.min(limitUp(p), lv[0][0] > 0 ? lv[0][0] - p.tick : Double.MAX_VALUE);
		last = last(p);
		double move = p.tick * (rnd.nextInt(5) - 2 + (last < p.basePrice ? 0.4 : -0.4));
		double price = roundTick(p, Math.max(lo, Math.min(hi, last + move)));
		if (lo > hi)
			price = roundTick(p, (lo + hi) / 2);
		User buyer = makers.get(rnd.nextInt(makers.size())), member = makers.get(rnd.nextInt(makers.size()));
		print(p, price, 1 + rnd.nextInt(5), price >= last ? 2 : 1, buyer.id, member.id);
	}

	void addMaker(User u) {
		makers.add(u);
	}

	News addNews(long date, String category, String title, String content) {
		News n = new News();
		n.id = news.size() + 1;
		n.date = date;
		n.category = category;
		n.title = title;
		n.content = content;
		news.add(n);
		return n;
	}

	/** A market summary written from the day statistics of every product. */
	News marketNews() {
		StringBuilder b = new StringBuilder();
		Product top = null;
		double best = -1e9;
		for (Product p : products) {
			double[] s = stats(p);
			double change = (s[4] - s[0]) / s[0] * 100;
			if (change > best) {
				best = change;
				top = p;
			}
			b.append(p.name).append("(").append(p.symbol).append(")最新价").append(r2(s[4])).append("，")
					.append(change >= 0 ? "涨" : "跌").append(String.format("%.2f", Math.abs(change))).append("%，成交")
					.append((int) s[5]).append("手；");
		}
		b.append(index.name).append("报").append(indexValue()).append("点。");
		return addNews(now(), "市场快讯", top.name + "领涨，" + index.name + "报" + indexValue() + "点", b.toString());
	}
}
