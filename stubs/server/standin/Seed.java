// Stand-in for the app's servers (not part of the app): the seed records of the stand-in exchange.
// These are data (users, products, a price history, the seller's resting listings, holdings, an
// agent tree, notices, news, sales, hosting, deliveries, fund accounts); every answer is computed
// from them by Exchange. Past records are made through Exchange's own code with its clock set back.
package standin;

import static standin.Exchange.DAY;
import static standin.Exchange.HOUR;
import static standin.Exchange.MINUTE;

import java.util.Random;

import standin.Records.DeliveryApp;
import standin.Records.DeliveryOrder;
import standin.Records.FundAccount;
import standin.Records.Holding;
import standin.Records.Hosted;
import standin.Records.HostedApp;
import standin.Records.Listing;
import standin.Records.Notice;
import standin.Records.Product;
import standin.Records.Purchase;
import standin.Records.Sale;
import standin.Records.Storehouse;
import standin.Records.User;

final class Seed {

	private Seed() {
	}

	static void fill(Exchange ex) {
		long now = System.currentTimeMillis(), today = Exchange.dayStart(now);
		Random rnd = new Random(42);

		User demo = ex.addUser("demo", "123456", "演示用户", 0, 0);
		demo.consigneeName = "张三";
		demo.consigneePhone = "13800138000";
		demo.consigneeAddress = "北京市朝阳区建国路88号";
		demo.phone = "13800138000";
		User seller = ex.addUser("seller", "123456", "卖方会员", 0, 0);
		User agentA = ex.addUser("agent_a", "123456", "一级代理甲", demo.id, 1);
		User agentB = ex.addUser("agent_b", "123456", "一级代理乙", demo.id, 1);
		ex.addMaker(ex.addUser("user_a1", "123456", "会员甲一", agentA.id, 2));
		ex.addMaker(ex.addUser("user_a2", "123456", "会员甲二", agentA.id, 2));
		ex.addMaker(ex.addUser("user_b1", "123456", "会员乙一", agentB.id, 2));

		Object[][] defs = { { 1, "XY001", "普洱茶饼", "PECB", 1, "茶叶", 128.5, 0.05, 0 },
				{ 2, "XY002", "红木摆件", "HMBJ", 2, "工艺品", 356.0, 0.1, 0 },
				{ 3, "XY003", "白银100克", "BY100K", 3, "贵金属", 532.1, 0.1, 0 },
				{ 4, "XY004", "和田玉籽料", "HTYZL", 4, "玉石", 88.8, 0.05, 1 },
				{ 5, "XY005", "紫砂壶", "ZSH", 2, "工艺品", 42.3, 0.01, 0 } };
		for (Object[] d : defs) {
			Product p = new Product();
			p.id = (Integer) d[0];
			p.symbol = (String) d[1];
			p.name = (String) d[2];
			p.abbreviation = (String) d[3];
			p.categoryId = (Integer) d[4];
			p.categoryName = (String) d[5];
			p.basePrice = (Double) d[6];
			p.tick = (Double) d[7];
			p.tradeCycleLimitType = (Integer) d[8];
			p.sortIndex = p.id;
			p.digits = 2;
			p.limit = 0.1;
			p.circulation = 100000 * p.id;
			p.dateLaunch = today - 365 * DAY;
			ex.products.add(p);
		}
		Product idx = new Product();
		idx.id = 100;
		idx.symbol = "XYIDX";
		idx.name = "西游综合指数";
		idx.abbreviation = "XYZHZS";
		idx.categoryName = "指数";
		idx.basePrice = 1000;
		idx.tick = 0.01;
		idx.limit = 0.1;
		idx.digits = 2;
		idx.index = true;
		idx.dateLaunch = today - 365 * DAY;
		ex.index = idx;

		// Price history: every 30 minutes for 200 days, then every minute today up to now.
		int n = ex.products.size();
		double[] price = new double[n], pre = new double[n];
		for (int i = 0; i < n; i++)
			price[i] = pre[i] = ex.products.get(i).basePrice;
		for (int d = 200; d >= 0; d--) {
			long day = Exchange.dayStart(today - d * DAY + 12 * HOUR), step = d == 0 ? MINUTE : 30 * MINUTE;
			for (long t = day; t < (d == 0 ? now - MINUTE : day + DAY); t += step) {
				ex.setClock(t);
				int lots = 0;
				for (int i = 0; i < n; i++) {
					Product p = ex.products.get(i);
					double move = p.tick * Math.round(rnd.nextGaussian() * (d == 0 ? 1 : 3))
							+ (p.basePrice - price[i]) * 0.01;
					double next = Exchange.roundTick(p, Math.max(pre[i] * 0.91, Math.min(pre[i] * 1.09, price[i] + move)));
					int vol = d == 0 ? 1 + rnd.nextInt(9) : 10 + rnd.nextInt(90);
					User b = ex.user(ex.users.get("user_a1").id + rnd.nextInt(3)), s = ex.user(ex.users.get("user_a1").id + rnd.nextInt(3));
					ex.addPrint(p, new Records.Print(ex.nextId(), t, next, vol, next >= price[i] ? 2 : 1, b.id, s.id));
					price[i] = next;
					lots += vol;
				}
				double value = ex.indexValue();
				ex.addPrint(idx, new Records.Print(ex.nextId(), t, value, lots, value >= ex.last(idx) ? 2 : 1, 0, 0));
			}
			for (int i = 0; i < n; i++)
				pre[i] = price[i];
		}

		// Stock, cash and past business of the members.
		ex.setClock(today - 60 * DAY);
		ex.cash(seller, 5002, 10000000, "会员初始资金");
		for (Product p : ex.products)
			ex.addLots(seller, p, 2000, p.basePrice);
		ex.setClock(today - 30 * DAY + 10 * HOUR);
		ex.cash(demo, 2001, 600000, "网银入金");
		ex.setClock(today - 20 * DAY + 9 * HOUR);
		ex.cash(demo, 5002, 1000, "开户活动奖励");
		Product p1 = ex.products.get(0), p3 = ex.products.get(2), p4 = ex.products.get(3);
		trade(ex, demo, seller, p1, 22, today - 10 * DAY + 10 * HOUR);
		ex.setClock(today - 8 * DAY + 15 * HOUR);
		ex.cash(demo, 2002, 20000, "网银出金");
		trade(ex, demo, seller, p3, 15, today - 5 * DAY + 11 * HOUR);
		trade(ex, demo, seller, p4, 15, today - 3 * DAY + 14 * HOUR);
		trade(ex, seller, demo, p3, 5, today - DAY + 10 * HOUR);
		ex.setClock(today - 2 * DAY + 10 * HOUR);
		Listing unsold = ex.list(demo, p1, 2, Exchange.roundTick(p1, ex.last(p1) * 1.05), 5, ex.holding(demo, p1));
		ex.setClock(today - 2 * DAY + 15 * HOUR);
		ex.cancel(unsold);

		// A delivery done a week ago, and one refused.
		ex.setClock(today - 7 * DAY + 9 * HOUR);
		DeliveryApp agreed = delivery(ex, demo, p1, 2, 2, "同意交收", "北京市朝阳区建国路88号");
		Holding h1 = ex.holding(demo, p1);
		h1.openLots -= 2;
		DeliveryOrder o = new DeliveryOrder();
		o.id = ex.nextId();
		o.user = demo;
		o.product = p1;
		o.count = 2;
		o.averagePrice = agreed.averagePrice;
		o.commission = 10;
		o.tax = Records.r2(agreed.averagePrice * 2 * 0.01);
		o.name = agreed.name;
		o.phone = agreed.phone;
		o.address = agreed.address;
		o.memo = agreed.memo;
		o.dateCreate = ex.now();
		o.dateShip = ex.now() + DAY;
		o.dateCompleted = ex.now() + 3 * DAY;
		demo.balance -= o.commission + o.tax;
		ex.deliveryOrders.add(o);
		ex.setClock(today - 4 * DAY + 9 * HOUR);
		delivery(ex, demo, p3, 1, 3, "收货地址不详，请重新申请", "北京");

		// The seller's resting listings around the current price, and one of demo's.
		ex.setClock(now - 2 * HOUR);
		for (Product p : ex.products) {
			double last = ex.last(p), step = Math.max(p.tick, Exchange.roundTick(p, last * 0.002));
			for (int k = 0; k < 5; k++) {
				ex.list(seller, p, 2, Exchange.roundTick(p, last + (2 + k) * step), 20 + 10 * k, ex.holding(seller, p));
				ex.list(seller, p, 1, Exchange.roundTick(p, last - (2 + k) * step), 20 + 10 * k, null);
			}
		}
		Product p5 = ex.products.get(4);
		ex.setClock(now - HOUR);
		ex.list(demo, p5, 1, Exchange.roundTick(p5, ex.last(p5) * 0.96), 5, null);

		// Notices: three in effect, one taking effect 90 s after the start.
		String[][] texts = { { "关于调整交易手续费的通知", "尊敬的会员：", "自下周一起，交易手续费统一调整为成交金额的千分之二，请各会员知悉。" },
				{ "关于春节休市安排的通知", "各位投资者：", "春节期间交易系统照常运行，交收业务暂停办理，节后第一个工作日恢复。" },
				{ "关于开展产品托管业务的通知", "尊敬的会员：", "即日起开通红木摆件、普洱茶饼的产品托管业务，请在综合业务中提交托管申请。" },
				{ "关于系统升级的通知", "尊敬的会员：", "交易系统将于本周末进行升级维护，届时暂停交易服务，请提前做好安排。" } };
		long[] starts = { now - 15 * DAY, now - 6 * DAY, now - DAY, now + 90000 };
		for (int i = 0; i < texts.length; i++) {
			Notice no = new Notice();
			no.no = "XY-" + (2026001 + i);
			no.title = texts[i][0];
			no.headsup = texts[i][1];
			no.content = texts[i][2];
			no.sign = "西游交易中心";
			no.dateStart = starts[i];
			no.announced = starts[i] <= now;
			ex.notices.add(no);
		}

		// News: 36 items over the last 12 days, from the price history.
		String[] categories = { "市场快讯", "行业资讯", "交易公告" };
		for (int i = 0; i < 36; i++) {
			long t = now - (36 - i) * 8 * HOUR;
			Product p = ex.products.get(i % n);
			ex.setClock(t);
			ex.addNews(t, categories[i % 3], p.name + "行情" + (i % 3 == 1 ? "观察" : "简报"), p.name + "(" + p.symbol
					+ ")报" + ex.last(p) + "元，" + ex.index.name + "报" + ex.last(idx) + "点。市场交投平稳，请投资者理性交易。");
		}

		// Subscription sales: one open, one coming, one finished (demo was allotted 10).
		ex.setClock(today - 25 * DAY);
		Sale open = sale(ex, p1, "普洱茶饼(2026春茶)", 100, now - DAY, now + 7 * DAY, 1, 50, 1000);
		sale(ex, p5, "紫砂壶(大师款)", 40, now + 2 * DAY, now + 9 * DAY, 1, 20, 500);
		Sale done = sale(ex, p3, "白银100克(首发)", 480, today - 20 * DAY, today - 10 * DAY, 5, 100, 300);
		ex.setClock(today - 15 * DAY);
		Purchase pu = new Purchase();
		pu.id = ex.nextId();
		pu.sale = done;
		pu.user = demo;
		pu.status = 2;
		pu.count = pu.successCount = 10;
		pu.price = done.price;
		pu.amount = 4800;
		pu.dateCreate = ex.now();
		pu.dateLottery = done.purchaseEnd;
		ex.purchases.add(pu);
		demo.balance -= pu.amount;
		ex.setClock(done.purchaseEnd);
		ex.addLots(demo, p3, 10, done.price);
		open.dateCreate = today - 3 * DAY;

		// Hosting: storehouses, two hosted products, demo's past applications.
		Storehouse[] houses = { house(1, "北京市大兴区物流园A区3号库", "北京一号库", "010-60000001", "102600"),
				house(2, "上海市嘉定区仓储路18号", "上海中心库", "021-59000002", "201800"),
				house(3, "广州市白云区机场路99号", "广州南方库", "020-86000003", "510400") };
		Hosted red = hosted(ex, ex.products.get(1), 350, 0.02, 1.5, 10, now - 10 * DAY, now + 30 * DAY, houses[0], houses[1]);
		Hosted tea = hosted(ex, p1, 120, 0.01, 1, 20, now - 10 * DAY, now + 30 * DAY, houses[1], houses[2]);
		ex.setClock(today - 12 * DAY);
		HostedApp stored = hostedApp(ex, demo, tea, houses[1], 20, 3);
		stored.dateVerify = ex.now() + DAY;
		ex.setClock(stored.dateVerify);
		ex.addLots(demo, p1, 20, tea.price);
		demo.balance -= stored.fee;
		ex.setClock(today - 6 * DAY);
		hostedApp(ex, demo, red, houses[0], 10, 4).dateCancel = ex.now() + HOUR;

		// Fund (bank custody) accounts: CCB without a fund password yet, PAB signed, ICBC unsigned.
		fund(ex, demo, "CCB", "6217000010001234567", null, true, 200000);
		fund(ex, demo, "PAB", "6230580000012345678", "123456", true, 300000);
		fund(ex, demo, "ICBC", "6222020200112345678", null, false, 500000);

		// vip: holds the VIP buy and sell permissions, cash and 30 lots of XY001.
		ex.setClock(today - 30 * DAY + 11 * HOUR);
		User vip = ex.addUser("vip", "123456", "VIP用户", 0, 0);
		vip.permissions.add("WTBIDBYMARGINVIP");
		vip.permissions.add("WTASKBYORDERVIP");
		ex.cash(vip, 2001, 200000, "网银入金");
		ex.addLots(vip, p1, 30, ex.last(p1));
		ex.setClock(0);
	}

	/** buyer buys lots from seller's listing at the price of time t. */
	private static void trade(Exchange ex, User buyer, User seller, Product p, int lots, long t) {
		ex.setClock(t);
		double price = ex.last(p);
		if (seller.username.equals("demo")) {
			Listing b = ex.list(buyer, p, 1, price, lots, null);
			ex.match(ex.list(seller, p, 2, price, lots, ex.holding(seller, p)));
			b.dateLastUpdate = t;
		} else {
			ex.list(seller, p, 2, price, lots, ex.holding(seller, p));
			ex.match(ex.list(buyer, p, 1, price, lots, null));
		}
	}

	private static DeliveryApp delivery(Exchange ex, User u, Product p, int count, int status, String remark, String address) {
		DeliveryApp d = new DeliveryApp();
		d.id = ex.nextId();
		d.status = status;
		d.user = u;
		d.product = p;
		d.count = count;
		d.averagePrice = ex.holding(u, p).averagePrice;
		d.name = u.consigneeName;
		d.phone = u.consigneePhone;
		d.address = address;
		d.memo = "无备注";
		d.remark = remark;
		d.dateCreate = ex.now();
		d.dateUpdate = ex.now() + REVIEW_SEED;
		ex.deliveryApps.add(d);
		return d;
	}

	private static final long REVIEW_SEED = 2 * HOUR;

	private static Sale sale(Exchange ex, Product p, String name, double price, long start, long end, int min, int max, int total) {
		Sale s = new Sale();
		s.id = ex.nextId();
		s.product = p;
		s.name = name;
		s.price = price;
		s.dateCreate = ex.now();
		s.purchaseStart = start;
		s.purchaseEnd = end;
		s.purchaseMin = min;
		s.purchaseMax = max;
		s.saleTotal = total;
		ex.sales.add(s);
		return s;
	}

	private static Storehouse house(int id, String address, String remark, String tel, String zip) {
		Storehouse s = new Storehouse();
		s.id = id;
		s.address = address;
		s.remark = remark;
		s.tel = tel;
		s.zip = zip;
		return s;
	}

	private static Hosted hosted(Exchange ex, Product p, double price, double fee, double purchaseFee, int min, long start,
			long end, Storehouse... houses) {
		Hosted h = new Hosted();
		h.id = ex.nextId();
		h.product = p;
		h.price = price;
		h.handlingFee = fee;
		h.purchaseHandlingFee = purchaseFee;
		h.minCount = min;
		h.dateStart = start;
		h.dateEnd = end;
		h.storehouses.addAll(java.util.Arrays.asList(houses));
		ex.hosted.add(h);
		return h;
	}

	private static HostedApp hostedApp(Exchange ex, User u, Hosted h, Storehouse s, int count, int status) {
		HostedApp a = new HostedApp();
		a.id = ex.nextId();
		a.status = status;
		a.user = u;
		a.hosted = h;
		a.storehouse = s;
		a.count = count;
		a.storeCount = status == 3 ? count : 0;
		a.fee = Records.r2(count * h.price * h.handlingFee);
		a.dateCreate = ex.now();
		ex.hostedApps.add(a);
		return a;
	}

	private static void fund(Exchange ex, User u, String bank, String cardNo, String password, boolean binding, double balance) {
		FundAccount f = new FundAccount();
		f.user = u;
		f.bank = bank;
		f.cardNo = cardNo;
		f.fundPassword = password;
		f.binding = binding;
		f.bankBalance = balance;
		ex.fundAccounts.add(f);
	}
}
