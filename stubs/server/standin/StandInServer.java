// Stand-in for the app's servers (not part of the app). It serves, on 127.0.0.1 and the ports of
// src/main/res/values/arrays.xml (server_port) and strings.xml (upgrade_path, fund_config):
//   17101 ZMQ ROUTER  trade requests/replies and the push channel (pushes go to the HTHeartBeat identity)
//   17102 ZMQ ROUTER  news requests (RTReadNews)
//   17103 ZMQ PUB     news broadcasts
//   17104 plain TCP   login/licence line (read until idle, reply one line, close)
//   17105 ZMQ PUB     market-data tick lines (35 fields, HeartBeat every 3 s)
//   17180 HTTP        update check (/upgrade) and the fund servers (/tp/, /ccb/, /pab/, /icbc/)
// The state and the answers are in Exchange, with the app's own Encryptor and ApiClient on both sides.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.zeromq.ZMQ;

import com.obdedex.z5.app.parse.ApiClient;

public class StandInServer {

	static final String HOST = "127.0.0.1";
	static final int TRADE = 17101, NEWS_REQUEST = 17102, NEWS_PUB = 17103, LOGIN_LINE = 17104, MARKET = 17105,
			HTTP = 17180;

	private static boolean started, serving;

	/** Serves until the process is killed. */
	public static void main(String[] args) throws Exception {
		start();
		if (!serving) {
			System.out.println("the stand-in's ports are already served by another process");
			return;
		}
		System.out.println("stand-in server listening on " + HOST + ": " + TRADE + " " + NEWS_REQUEST + " " + NEWS_PUB
				+ " " + LOGIN_LINE + " " + MARKET + " http " + HTTP);
		Thread.currentThread().join();
	}

	/** Starts the server in this process once; returns when every socket listens. */
	public static synchronized void start() {
		if (started)
			return;
		try {
			ServerSocket line = new ServerSocket();
			line.setReuseAddress(true);
			line.bind(new InetSocketAddress(InetAddress.getByName(HOST), LOGIN_LINE), 50);
			Exchange ex = new Exchange("http://" + HOST + ":" + HTTP + "/");
			FundHttp.start(ex, HOST, HTTP);
			CountDownLatch bound = new CountDownLatch(1);
			Thread zmq = new Thread(() -> zmqLoop(ex, bound), "standin-zmq");
			zmq.setDaemon(true);
			zmq.start();
			bound.await();
			Thread login = new Thread(() -> lineLoop(ex, line), "standin-login");
			login.setDaemon(true);
			login.start();
			started = serving = true;
		} catch (java.net.BindException e) {
			// another stand-in already serves these ports
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server failed to start", e);
		}
	}

	private static void lineLoop(Exchange ex, ServerSocket server) {
		while (true) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> answerLine(ex, s), "standin-line");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The request has no terminator: read until the peer is idle for 300 ms, reply, close. */
	private static void answerLine(Exchange ex, Socket s) {
		try {
			s.setSoTimeout(300);
			InputStream in = s.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			try {
				for (int n; (n = in.read(b)) != -1;)
					buf.write(b, 0, n);
			} catch (SocketTimeoutException idle) {
				// the request is complete
			}
			String reply = ex.line(new String(buf.toByteArray(), StandardCharsets.UTF_8).trim());
			OutputStream out = s.getOutputStream();
			out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (Exception e) {
				// closed
			}
		}
	}

	/** Owns every ZMQ socket: requests, replies, pushes, ticks, news and the timers. */
	private static void zmqLoop(Exchange ex, CountDownLatch bound) {
		ZMQ.Context ctx = ZMQ.context(1);
		ZMQ.Socket trade = ctx.socket(ZMQ.ROUTER), newsRequest = ctx.socket(ZMQ.ROUTER);
		ZMQ.Socket newsPub = ctx.socket(ZMQ.PUB), market = ctx.socket(ZMQ.PUB);
		trade.bind("tcp://" + HOST + ":" + TRADE);
		newsRequest.bind("tcp://" + HOST + ":" + NEWS_REQUEST);
		newsPub.bind("tcp://" + HOST + ":" + NEWS_PUB);
		market.bind("tcp://" + HOST + ":" + MARKET);
		ZMQ.Poller poller = ctx.poller(2);
		poller.register(trade, ZMQ.Poller.POLLIN);
		poller.register(newsRequest, ZMQ.Poller.POLLIN);
		bound.countDown();
		while (true) {
			try {
				poller.poll(200);
				if (poller.pollin(0))
					serve(ex, trade, false);
				if (poller.pollin(1))
					serve(ex, newsRequest, true);
				ex.timers();
				for (Object[] o; (o = ex.out.poll()) != null;) {
					if ("tick".equals(o[0]))
						market.send((String) o[1]);
					else if ("news".equals(o[0]))
						newsPub.send((String) o[1]);
					else {
						trade.sendMore((byte[]) o[1]);
						trade.send((String) o[2]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** One frame TOKEN + M + JSON from a DEALER; the reply echoes TOKEN. */
	@SuppressWarnings("unchecked")
	private static void serve(Exchange ex, ZMQ.Socket router, boolean newsOnly) throws Exception {
		byte[] identity = router.recv();
		String frame = null;
		while (router.hasReceiveMore())
			frame = ApiClient.decode(router.recv());
		int i = frame == null ? -1 : frame.indexOf('{');
		if (i < 1)
			return;
		String token = frame.substring(0, i - 1), json = frame.substring(i);
		Map<String, Object> req = ex.mapper.readValue(json, Map.class);
		String method = String.valueOf(req.get("method")), license = (String) req.get("license"),
				username = (String) req.get("username");
		if ("HTHeartBeat".equals(method) && !newsOnly) {
			ex.heartbeat(license, username, token, json, identity);
			return;
		}
		Exchange.Reply r = newsOnly && !"RTReadNews".equals(method) ? Exchange.fail("不支持的请求：" + method)
				: ex.handle(method, (Map<String, Object>) req.get("args"), license, username);
		Map<String, Object> reply = Records.row("token", token, "code", r.code, "message", r.message);
		if (r.rows != null)
			reply.put("rows", r.rows);
		router.sendMore(identity);
		router.send(ex.mapper.writeValueAsString(reply));
	}
}
