/*
 * Runs a background thread that subscribes to every message on a ZeroMQ SUB socket at the trade
 * server host and `AppConfig.quotePort`. Each message is decoded, split on commas and built into a
 * `Tick`. The tick is posted to every registered `Handler` and passed to `app.onTick`. The loop
 * runs while `app.isSyncing` and `running` are both true. When the server address changes, or any
 * step throws, the socket is dropped and rebuilt on the next pass. The constructor starts the
 * thread at once.
 */
package com.obdedex.z5.app.net;

import org.zeromq.ZMQ;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.parse.ApiClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class TcpDataReceiver implements Runnable {

	/**
	 * A copy-on-write list lets `dispatch` iterate on the receiver thread while other threads add
	 * or remove handlers, without a `ConcurrentModificationException`.
	 */
	private List handlers = null;// 处理行情更新的handle列表
	private MyApplication app;
	private ZMQ.Context connectionFactory = null;// 连接池
	private ZMQ.Socket socket = null;// socket对象
	private String serverIp;
	private volatile boolean running;
	private Thread thread;

	/**
	 * Static and made once, so every receiver shares the same lock.
	 */
	private static ReentrantLock lock;// 对象锁

	public TcpDataReceiver(Activity _activity, String _serverIp) {
		serverIp = _serverIp;
		// 创建连接池
		if (connectionFactory == null)
			connectionFactory = ZMQ.context(1);

		running = true;
		app = (MyApplication) _activity.getApplication();
		handlers = new CopyOnWriteArrayList();

		// 创建锁对象
		if (lock == null)
			lock = new ReentrantLock(false);

		// 开始线程准备接收数据
		thread = new Thread(this);
		thread.start();
	}

	private void dispatch(Tick tick) {
		Log.i(getClass().getName(), tick.toString());
		// 过滤掉心跳消息
		if (!tick.getSymbol().equals("HeartBeat")) {
			for (Handler myHandler : (List<Handler>) handlers) {
				// Each handler receives a message with `what` = 1 and the tick as `obj`.
				Message msg = myHandler.obtainMessage(1, tick);
				msg.sendToTarget();
			}

			// 应用程序行情更新
			app.onTick(tick);
		}
	}

	public void clearHandlers() {
		handlers.clear();
	}

	public void addHandler(Handler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	/**
	 * The receiving thread closes its socket when the loop ends.
	 */
	public void setRunning(boolean status) {
		running = status;
	}

	public void removeHandler(Handler handler) {
		if (handlers.contains(handler)) {
			handlers.remove(handler);
		}
	}

	// 线程方法。负责在线程中接收服务端传递的数据，并传递给dispatch函数处理行情更新。
	@Override
	public void run() {
		while (app.isSyncing && running) {
			try {
				// 切换服务器时重新初始化
				if (!serverIp.equals(app.getTradeServer())) {
					if (socket != null)
						socket.close();
					socket = null;
					serverIp = app.getTradeServer();
					// A null server ends the loop. `continue` re-checks the loop condition and, if
					// still running, builds a socket for the new address.
					if (serverIp == null) {
						running = false;// 停止线程
					}
					continue;
				}

				if (socket == null) {
					socket = connectionFactory
							.socket(ZMQ.SUB);
					socket.subscribe(ZMQ.SUBSCRIPTION_ALL);
					socket.connect("tcp://" + serverIp + ":"
							+ AppConfig.quotePort);

					// 30000 ms, which bounds how long one `recv` can block.
					socket.setReceiveTimeOut(30000 * 1);
				}

				byte[] data = socket.recv();

				// If parsing throws after this point the catch block releases the lock.
				lock.lock();

				String result = new String(ApiClient.decode(data));

				int[] volume = new int[10];
				double[] bids = new double[10];

				String[] arr = result.split(",");
				// Fields 14–33 hold ten bid/volume pairs: even `i` fills `bids[i/2]` from
				// `arr[i+14]`, and odd `i` fills `volume[(i-1)/2]`. For example, `i`=0 gives
				// `bids[0]`=`arr[14]`, `i`=1 gives `volume[0]`=`arr[15]`, and `i`=19 gives
				// `volume[9]`=`arr[33]`.
				for (int i = 0; i < 20; i++) {
					if (i % 2 == 0) {
						bids[i / 2] = Double.parseDouble(arr[i + 14]);
					} else {
						volume[(i - 1) / 2] = Integer.parseInt(arr[i + 14]);
					}
				}

				// Reads `arr[34]`, so a message needs at least 35 fields. Fewer fields throw and
				// send control to the catch block.
				Tick tick = new Tick(arr[0], Long.parseLong(arr[1]),
						Double.parseDouble(arr[2]), Integer.parseInt(arr[3]),
						Double.parseDouble(arr[5]), Double
								.parseDouble(arr[6]), Double
								.parseDouble(arr[7]), Double
								.parseDouble(arr[8]), bids, volume, Integer
								.parseInt(arr[9]), Double.parseDouble(arr[10]),
						Integer.parseInt(arr[11]), Integer.parseInt(arr[4]),
						Integer.parseInt(arr[12]), Integer.parseInt(arr[13]),
						Integer.parseInt(arr[34]));
				dispatch(tick);

				lock.unlock();
			} catch (Exception e) {
				e.printStackTrace();
				// Checked because the exception may come before `lock()` was taken, for example
				// from `recv`.
				if (lock.isHeldByCurrentThread())
					lock.unlock();

				if (socket != null)
					socket.close();
				socket = null;
				serverIp = app.getTradeServer();
				if (serverIp == null) {
					running = false;// 停止线程
				}
			}
		}
		if (socket != null)
			socket.close();
	}

}
