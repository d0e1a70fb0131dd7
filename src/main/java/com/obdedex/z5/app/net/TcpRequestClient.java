/*
 * Sends requests to the trade server over one shared ZeroMQ DEALER socket at
 * `AppConfig.tradePort`, through a lazily created single instance. `send` holds a lock so only one
 * request uses the socket at a time. It reopens the socket after five idle minutes, then waits for
 * the reply that carries the request's token. It returns the reply string, or null on failure.
 */
package com.obdedex.z5.app.net;

import org.zeromq.ZMQ;
import android.app.Activity;
import android.util.Log;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.parse.ApiClient;
import com.obdedex.z5.app.parse.Encryptor;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class TcpRequestClient {

	private static TcpRequestClient instance; // 单例模式实例对象
	private ZMQ.Context factory = null; // 连接池
	public ZMQ.Socket socket = null; // socket对象

	private Lock lock; // 对象锁
	private MyApplication app;
	
	private long lastUsedTime = System.currentTimeMillis(); // 上一次使用Socket的时间

	private TcpRequestClient(Activity _activity) {
		// 创建连接池
		if (factory == null)
			factory = ZMQ.context(1);

		// 创建锁对象
		lock = new ReentrantLock(false);
		
		app = (MyApplication) _activity.getApplication();
	}

	/**
	 * The first caller's activity supplies the application kept for all later calls.
	 */
	public static TcpRequestClient getInstance(Activity _activity) {
		if (instance == null) {
			instance = new TcpRequestClient(_activity);
		}
		return instance;
	}

	// 发送数据
	public String send(MyRequest request, String token) {
		lock.lock();

		// 如果超过5分钟没有使用连接，则强制断开并重连。防止断线情况下仍返回连接对象。
		if (System.currentTimeMillis() - lastUsedTime > 300000 && this.socket != null) {
			this.socket.close();
			this.socket = null;
		}

		try {
			if (this.socket == null) {
				this.socket = factory.socket(ZMQ.DEALER);
				this.socket.connect("tcp://" + app.getTradeServer() + ":"
						+ AppConfig.tradePort);
				this.socket.setSendTimeOut(5000); // Socket 超时时间5秒
				this.socket.setReceiveTimeOut(10000); // 阻塞时间10秒
			}

			lastUsedTime = System.currentTimeMillis(); // 记录当前时间

			String requestStr = request.toJson();

			String res = null;
			// The token sent is the encrypted form of the method's first letter, the request JSON
			// and the caller's token. The message itself is that encrypted token, followed by the
			// same letter and the JSON.
			token = Encryptor.encrypt(request.getMethod().substring(0, 1)
					+ request.toJson() + token);
			this.socket.send(token + request.getMethod().substring(0, 1)
					+ requestStr);
			while (true) {
				// Replies whose "token" field differs from the sent token are skipped and the next
				// reply is read. A null decode, such as after the 10-second receive timeout, ends
				// the loop with null.
				res = ApiClient.decode(this.socket.recv());
				if (res != null) {
					JSONObject jsonObject = new JSONObject(res);
					if (token.equals(jsonObject.get("token"))) {
						Log.i(getClass().getName(), request.getMethod() + " :::::: " + res);

						return res;
					}
				} else {
					break;
				}
			}

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Clearing the reference makes the next `send` open a new socket.
	 */
	public void close() {
		if (this.socket != null) {
			this.socket = null;
		}
	}

}
