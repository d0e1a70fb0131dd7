/*
 * Checks that TcpRequestClient.send skips a reply carrying another token: a ZeroMQ ROUTER thread
 * on a random local port answers first with a "stale" token, then with the first 32 characters of
 * the request payload, and the test expects the second reply.
 */
package com.obdedex.z5.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.zeromq.ZMQ;

/** Rules of the shared core: a request returns only the reply that carries its own token. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void replyWithAnotherTokenIsSkipped() throws Exception {
		ZMQ.Context ctx = ZMQ.context(1);
		final ZMQ.Socket router = ctx.socket(ZMQ.ROUTER);
		int port = router.bindToRandomPort("tcp://127.0.0.1");
		Thread server = new Thread() {
			@Override
			public void run() {
				// A ROUTER socket receives the sender's identity frame before the payload, and
				// each reply must send that identity first to reach the client.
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
		// Clears the static instance field so getInstance does not hand back a client left by an
		// earlier test.
		ReflectionHelpers.setStaticField(TcpRequestClient.class, "instance", null);
		((MyApplication) activity.getApplication()).setTradeServer("127.0.0.1");
		String savedPort = AppConfig.tradePort;
		AppConfig.tradePort = String.valueOf(port);
		try {
			String reply = TcpRequestClient.getInstance(activity).send(new MyRequest("RTReadOwn", null, "demo"), "123456");
			assertTrue(reply, reply.contains("\"mine\""));
		} finally {
			AppConfig.tradePort = savedPort;
			ReflectionHelpers.setStaticField(TcpRequestClient.class, "instance", null);
			// Waits at most five seconds, so a still-blocked server thread cannot hang the test.
			server.join(5000);
			router.close();
			ctx.term();
		}
	}
}
