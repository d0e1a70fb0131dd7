package com.obdedex.z5.app.net;

import android.app.Activity;
import android.util.Log;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.parse.ApiClient;
import com.obdedex.z5.app.parse.Encryptor;

import org.json.JSONObject;

public class RequestSender {

	private static RequestSender instance;
	private org.a.b_2 socketFactory = null;
	public org.a.c connection = null;
	private MyApplication app;
	private long lastRequest;

	private RequestSender(Activity activity) {
		lastRequest = System.currentTimeMillis();
		if (socketFactory == null)
			socketFactory = org.a.a_2.a(1);
		app = (MyApplication) activity.getApplication();
	}

	public static RequestSender getInstance(Activity activity) {
		if (instance == null)
			instance = new RequestSender(activity);
		return instance;
	}

	public String sendRequest(MyRequest request) {
		if (System.currentTimeMillis() - lastRequest > 5 * 60 * 1000)
			connection = null;
		try {
			if (connection == null) {
				connection = socketFactory.a(5);
				connection.a("tcp://" + app.getNewsServer() + ":" + AppConfig.branchCode);
				connection.b(5000);
				connection.a(10000);
			}
			String str = request.toJson();
			String sign = Encryptor.sign(request.getMethod().substring(0, 1) + request.toJson());
			connection.b(sign + request.getMethod().substring(0, 1) + str);
			// Skip replies whose token does not match this request's signature
			while (true) {
				String message = ApiClient.decodeResponse(connection.a());
				Log.i(getClass().getName(), request.getMethod() + " :::::: " + message);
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
