// Stand-in for the app's servers (not part of the app): the HTTP side. /upgrade answers the update
// check from the caller's versionCode; /tp/, /ccb/, /pab/ and /icbc/ are the fund (bank custody)
// servers the app's fund screens call, moving money between a user's bank account and
// trading balance in Exchange's state. Form posts and query strings are both accepted.
package standin;

import static standin.Records.r2;
import static standin.Records.row;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obdedex.z5.app.parse.Encryptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.Records.CashLog;
import standin.Records.FundAccount;
import standin.Records.User;

final class FundHttp {

	/** The newest app version this server distributes (-Dstandin.latestVersion, default the manifest's 1). */
	static final int LATEST_VERSION = Integer.getInteger("standin.latestVersion", 1);
	static final double MIN_DEPOSIT = 100, MAX_DEPOSIT = 1000000, MIN_WITHDRAWAL = 100, MAX_WITHDRAWAL = 500000,
			MIN_KEEP_FREE = 100;
	/** The salt the app's TP withdrawal signs with (WithdrawalApplyTask). */
	static final String TP_SALT = "<md5-salt>";
	static final int STALE = 1504280125, UNSIGNED = 1604051631;
	/**
	 * In this stub, every download of /download/app.apk is 64 KB of zero bytes rather than an
	 * installable package like a real update server would send, and the update check reports that
	 * length as the size.
	 */
	private static final byte[] APK = new byte[64 * 1024];

	private final Exchange ex;
	private final String base;
	private final Map<String, Object[]> icbcOrders = new HashMap<String, Object[]>();

	private FundHttp(Exchange ex, String base) {
		this.ex = ex;
		this.base = base;
	}

	static void start(Exchange ex, String host, int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 50);
		FundHttp h = new FundHttp(ex, "http://" + host + ":" + port + "/");
		server.createContext("/", h::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private void handle(HttpExchange x) {
		try {
			Map<String, String> q = params(x);
			String path = x.getRequestURI().getPath();
			if (path.equals("/download/app.apk")) {
				send(x, 200, "application/vnd.android.package-archive", APK);
				return;
			}
			Object reply;
			String html = null;
			synchronized (ex) {
				if (path.equals("/upgrade"))
					reply = upgrade(q);
				else if (path.startsWith("/tp/"))
					reply = tp(path.substring(4), q);
				else if (path.equals("/icbc/gateway")) {
					html = gateway(q);
					reply = null;
				} else if (path.matches("/(ccb|pab|icbc)/\\w+"))
					reply = bank(path.substring(1, path.lastIndexOf('/')).toUpperCase(), path.substring(path.lastIndexOf('/') + 1), q);
				else
					reply = row("code", 404, "message", "不存在的地址：" + path);
			}
			if (html != null)
				send(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			else
				send(x, 200, "application/json; charset=utf-8", ex.mapper.writeValueAsBytes(reply));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// client gone
			}
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws Exception {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(HttpExchange x) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		parse(x.getRequestURI().getRawQuery(), m);
		InputStream in = x.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;)
			buf.write(b, 0, n);
		parse(new String(buf.toByteArray(), StandardCharsets.UTF_8), m);
		return m;
	}

	private static void parse(String s, Map<String, String> m) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static Map<String, Object> result(int code, String message, Object row) {
		Map<String, Object> r = row("code", code, "message", message);
		if (row != null) {
			List<Object> rows = new ArrayList<Object>();
			rows.add(row);
			r.put("rows", rows);
		}
		return r;
	}

	// ------------------------------------------------------------------ update check

	private Object upgrade(Map<String, String> q) {
		String v = q.get("versionCode");
		if (v == null || !v.trim().matches("\\d+"))
			return row("code", 2, "message", "缺少版本号");
		if (Integer.parseInt(v.trim()) >= LATEST_VERSION)
			return row("code", 1, "message", "已是最新版本");
		List<Object> data = new ArrayList<Object>();
		data.add(row("downloadUrl", base + "download/app.apk", "size", APK.length, "versionCode", LATEST_VERSION));
		return row("code", 0, "message", "发现新版本", "data", data);
	}

	// ------------------------------------------------------------------ TP withdrawal

	private Object tp(String path, Map<String, String> q) {
		if (path.equals("index.php/externalInterface/withdrawalRange"))
			return row("code", 0, "message", "", "data", row("withdrawalsAmountMin", String.valueOf((int) MIN_WITHDRAWAL),
					"withdrawalsAmountMax", String.valueOf((int) MAX_WITHDRAWAL)));
		if (!path.equals("index.php/externalInterface/withdrawalApply"))
			return row("code", 404, "message", "不存在的接口");
		String username = q.get("username"), amount = q.get("amount"), md5 = q.get("md5");
		User u = username == null ? null : ex.users.get(username.toLowerCase());
		if (u == null && username != null && username.matches("\\d+"))
			u = ex.user(Integer.parseInt(username));
		if (u == null || amount == null)
			return row("code", 1, "message", "用户不存在");
		if (!Encryptor.md5(username + amount + TP_SALT).equals(md5))
			return row("code", 2, "message", "签名校验失败");
		double a = Double.parseDouble(amount);
		String err = withdrawable(u, a);
		if (err != null)
			return row("code", 3, "message", err);
		ex.fundMoved(u, 2002, a, "出金申请");
		return row("code", 0, "message", "申请出金成功");
	}

	private String withdrawable(User u, double amount) {
		if (amount < MIN_WITHDRAWAL || amount > MAX_WITHDRAWAL)
			return "出金金额须在" + (int) MIN_WITHDRAWAL + "~" + (int) MAX_WITHDRAWAL + "元之间";
		if (u.balance - amount < MIN_KEEP_FREE)
			return "可用资金不足，出金后须保留" + (int) MIN_KEEP_FREE + "元";
		return null;
	}

	// ------------------------------------------------------------------ bank custody servers

	private FundAccount account(String bank, User u) {
		for (FundAccount f : ex.fundAccounts)
			if (f.bank.equals(bank) && f.user == u)
				return f;
		FundAccount f = new FundAccount();
		f.user = u;
		f.bank = bank;
		f.cardNo = String.format("6200%015d", u.id);
		// Each new fund account in this stub starts with a fixed bank balance of 100000 and a card
		// number built from the user id, where a real bank reports the customer's own card and
		// balance.
		f.bankBalance = 100000;
		ex.fundAccounts.add(f);
		return f;
	}

	private double depositedToday(User u) {
		double sum = 0;
		for (CashLog c : ex.cashLogs)
			if (c.user == u && c.type == 2001 && c.date >= Exchange.dayStart(ex.now()))
				sum += c.amount;
		return r2(sum);
	}

	private Object bank(String bank, String op, Map<String, String> q) {
		if (op.equals("clientLogin")) {
			User u = q.get("tsUsername") == null ? null : ex.users.get(q.get("tsUsername").toLowerCase());
			if (u == null || !u.password.equals(q.get("tsPassword")))
				return result(1, "用户名或密码错误", null);
			FundAccount f = account(bank, u);
			if (bank.equals("PAB"))
				return f.binding ? result(0, "登录成功", row("tsUserId", u.id)) : result(UNSIGNED, "用户未签约", null);
			return result(0, "登录成功", config(f));
		}
		String id = q.get("tsUserId");
		User u = id == null || !id.matches("\\d+") ? null : ex.user(Integer.parseInt(id));
		if (u == null)
			return result(STALE, "资金账户已失效，请重新登录", null);
		FundAccount f = account(bank, u);
		String password = q.get("fundPassword");
		switch (op) {
		case "getConfig":
			return result(0, "", config(f));
		case "setPassword":
			if (f.fundPassword != null)
				return result(3, "资金密码已设置", null);
			if (!validPassword(q.get("newPassword")))
				return result(4, "资金密码须为6位数字", null);
			f.fundPassword = q.get("newPassword");
			return result(0, "设置资金密码成功", null);
		case "changePassword":
			if (f.fundPassword == null || !f.fundPassword.equals(q.get("oldPassword")))
				return result(2, "原资金密码错误", null);
			if (!validPassword(q.get("newPassword")))
				return result(4, "资金密码须为6位数字", null);
			f.fundPassword = q.get("newPassword");
			return result(0, "修改资金密码成功", null);
		case "rgstAccountQuery":
			if (f.binding)
				return result(3, "已签约", null);
			if (f.fundPassword == null ? !validPassword(password) : !f.fundPassword.equals(password))
				return result(2, "资金密码错误", null);
			f.fundPassword = password;
			f.binding = true;
			return result(0, "签约成功", config(f));
		}
		if (!f.binding)
			return result(bank.equals("PAB") ? UNSIGNED : 5, "用户未签约", null);
		boolean icbcDeposit = bank.equals("ICBC") && op.equals("clientDeposit");
		if (!icbcDeposit && (f.fundPassword == null || !f.fundPassword.equals(password)))
			return result(2, "资金密码错误", null);
		switch (op) {
		case "accountQuery":
			return result(0, "", row("amount", r2(f.bankBalance)));
		case "delAccountQuery":
			f.binding = false;
			return result(0, "解约成功", null);
		case "clientDeposit": {
			double amount = amount(q);
			if (amount < MIN_DEPOSIT || amount > MAX_DEPOSIT)
				return result(6, "入金金额须在" + (int) MIN_DEPOSIT + "~" + (int) MAX_DEPOSIT + "元之间", null);
			if (amount > f.bankBalance)
				return result(7, "银行账户余额不足", null);
			if (icbcDeposit) {
				// No bank is involved in this stub's ICBC payment page: it is a bare form that
				// posts the order back to this same server, and the deposit is paid only when
				// /icbc/gateway receives it.
				String order = Encryptor.md5(u.id + "|" + amount + "|" + System.nanoTime()).substring(0, 16);
				icbcOrders.put(order, new Object[] { f, amount });
				String page = "<html><body><form action=\"" + base + "icbc/gateway\" method=\"post\">"
						+ "<input type=\"hidden\" name=\"orderNo\" value=\"" + order + "\"/>"
						+ "<input type=\"hidden\" name=\"amount\" value=\"" + amount + "\"/>"
						+ "<input type=\"submit\" value=\"确认支付\"/></form></body></html>";
				return result(0, "请在银行页面完成支付", row("requestURL", page));
			}
			f.bankBalance -= amount;
			ex.fundMoved(u, 2001, amount, bank + "入金");
			return result(0, "入金成功", null);
		}
		case "clientWithdrawal": {
			double amount = amount(q);
			String err = withdrawable(u, amount);
			if (err != null)
				return result(6, err, null);
			f.bankBalance += amount;
			ex.fundMoved(u, 2002, amount, bank + "出金");
			return result(0, "出金成功", null);
		}
		default:
			return result(404, "不支持的操作：" + op, null);
		}
	}

	/** The ICBC bank page's form lands here: the pending deposit is paid from the bank account. */
	private String gateway(Map<String, String> q) {
		Object[] order = icbcOrders.remove(q.get("orderNo"));
		if (order == null)
			return "<html><body>订单不存在或已支付</body></html>";
		FundAccount f = (FundAccount) order[0];
		double amount = (Double) order[1];
		if (amount > f.bankBalance)
			return "<html><body>银行账户余额不足</body></html>";
		f.bankBalance -= amount;
		ex.fundMoved(f.user, 2001, amount, "ICBC入金");
		return "<html><body>入金成功：" + amount + "元</body></html>";
	}

	private static boolean validPassword(String p) {
		return p != null && p.matches("\\d{6}");
	}

	private static double amount(Map<String, String> q) {
		String a = q.get("amount");
		return a == null ? 0 : Double.parseDouble(a.replace(",", "").trim());
	}

	/** The login/config row: the union of the keys the CCB, PAB and ICBC parsers read. */
	private Map<String, Object> config(FundAccount f) {
		User u = f.user;
		return row("tsUserId", u.id, "tsUsername", u.username, "tsDisplayName", u.displayName, "realName",
				u.displayName, "isActive", true, "isBinding", f.binding, "isHaveFundPassword", f.fundPassword != null,
				"bankCode", f.bank, "cardNo", f.cardNo, "depositCardNo", f.cardNo, "withdrawalCardNo", f.cardNo,
				"idNo", String.format("1101011990%08d", u.id), "idType", "身份证", "activeDepositAmount",
				depositedToday(u), "minDepositAmount", MIN_DEPOSIT, "maxDepositAmount", MAX_DEPOSIT,
				"minWithdrawalAmount", MIN_WITHDRAWAL, "maxWithdrawalAmount", MAX_WITHDRAWAL, "minKeepFreeMargin",
				MIN_KEEP_FREE);
	}
}
