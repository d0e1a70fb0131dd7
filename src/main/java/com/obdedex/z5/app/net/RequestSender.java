/*
 * Sends one signed request at a time to the news server over a lazily opened ZeroMQ DEALER socket
 * held by a single shared instance. It returns the reply whose token matches the request's
 * signature, or null on an empty reply or an error.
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

import org.json.JSONObject;

public class RequestSender {

	/**
	 * Created on the first getInstance call; later calls ignore their activity argument.
	 */
	private static RequestSender instance;
	private ZMQ.Context socketFactory = null;
	public ZMQ.Socket connection = null;
	private MyApplication app;
	private long lastRequest;

	private RequestSender(Activity activity) {
		lastRequest = System.currentTimeMillis();
		if (socketFactory == null)
			socketFactory = ZMQ.context(1);
		app = (MyApplication) activity.getApplication();
	}

	public static RequestSender getInstance(Activity activity) {
		if (instance == null)
			instance = new RequestSender(activity);
		return instance;
	}

	public String sendRequest(MyRequest request) {
		// A socket idle for more than five minutes is closed here and reopened below.
		if (System.currentTimeMillis() - lastRequest > 5 * 60 * 1000 && connection != null) {
			connection.close();
			connection = null;
		}
		try {
			if (connection == null) {
				connection = socketFactory.socket(ZMQ.DEALER);
				connection.connect("tcp://" + app.getNewsServer() + ":" + AppConfig.newsRequestPort);
				connection.setSendTimeOut(5000);
				// A reply must arrive within 10 s.
				connection.setReceiveTimeOut(10000);
			}
			lastRequest = System.currentTimeMillis();
			String str = request.toJson();
			// Signs the method's first letter plus the JSON, so HTHeartBeat gives the prefix H;
			// the same letter goes before the JSON on the wire.
			String sign = Encryptor.sign(request.getMethod().substring(0, 1) + request.toJson());
			connection.send(sign + request.getMethod().substring(0, 1) + str);
			// Skip replies whose token does not match this request's signature
			while (true) {
				String message = ApiClient.decodeResponse(connection.recv());
				Log.i(getClass().getName(), request.getMethod() + " :::::: " + message);
				// A late reply to an earlier request that timed out stays queued on this socket.
				// It fails the token match, and the loop reads again.
				if (message != null && sign.equals(new JSONObject(message).get("token")))
					return message;
				if (message == null)
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
