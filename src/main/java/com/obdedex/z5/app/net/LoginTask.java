/*
 * Logs a trader in on a background thread in two steps. First it sends a signed handshake over a
 * plain socket to the trade server, and a reply code of 0 supplies MyRequest.LICENES. Then it
 * sends a WTLogin request through TcpRequestClient. The fields response and loginResult carry both
 * replies to onLoginResult on the UI thread. On success that method marks the app logged in, saves
 * settings and opens MainActivity; otherwise it shows a toast.
 */
package com.obdedex.z5.app.net;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.MainActivity;
import com.obdedex.app.activity.ProductDetailsActivity;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.Trader;
import com.obdedex.z5.app.parse.Encryptor;
import com.obdedex.z5.app.parse.JsonParser;
import com.obdedex.z5.app.parse.SettingsStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.SecureRandom;

import org.json.JSONObject;

public class LoginTask extends AsyncTask {

	private LoginActivity activity;
	private Trader loginInfo;
	/**
	 * Raw handshake reply; null means the handshake threw.
	 */
	private String response;
	/**
	 * JSON reply to WTLogin; stays null when the handshake step returns early.
	 */
	private String loginResult;
	private ProgressDialog progressDialog;
	private SettingsStore settings;
	private MyApplication app;

	public LoginTask(LoginActivity login, Trader info) {
		activity = login;
		loginInfo = info;
		app = (MyApplication) activity.getApplication();
		settings = new SettingsStore(login);
	}

	/**
	 * Opens a fresh socket on each call and returns the first reply line. The body puts "hello" in
	 * the slot where the heartbeat sends the current MyRequest.LICENES.
	 */
	private String sendLoginRequest() throws IOException {
		Socket socket = new Socket(app.getTradeServer(), AppConfig.level);
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
		int nonce = new SecureRandom().nextInt(99999999) + 10000000;
		String body = loginInfo.getUsername() + "," + System.currentTimeMillis() + "," + nonce + "," + "hello";
		String message = Encryptor.sign(body + loginInfo.getPassword()) + body;
		writer.print(message);
		writer.flush();
		return reader.readLine();
	}

	/**
	 * Always returns null, because the results travel through the response and loginResult fields.
	 */
	protected String performLogin(Void... args) {
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			MyRequest.CLIENT_VERSION = info.versionCode;
			response = sendLoginRequest();
			// A non-zero first field leaves response set, so onLoginResult shows its second field
			// as the error.
			if (Integer.parseInt(response.split(",")[0]) != 0)
				return null;
			MyRequest.LICENES = response.split(",")[2];
		} catch (Exception e) {
			e.printStackTrace();
			// Nulling response makes onLoginResult show the connection-failure toast.
			response = null;
			return null;
		}
		MyRequest request = new MyRequest("WTLogin", null, loginInfo.getUsername());
		TcpRequestClient client = TcpRequestClient.getInstance(activity);
		loginResult = client.send(request, loginInfo.getPassword());
		// Stores the raw WTLogin reply under the key_login string on every path that reaches here,
		// success or not.
		app.putAttribute(activity.getString(R.string.key_login), loginResult);
		return null;
	}

	/**
	 * Runs on the UI thread through onPostExecute, and its argument is always null. Checks run in
	 * order: no handshake reply, then a non-zero handshake code, then a missing WTLogin reply,
	 * then a non-zero JSON code.
	 */
	protected void onLoginResult(String result) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		if (response != null) {
			String[] array = response.split(",");
			if (Integer.parseInt(array[0]) != 0)
				Toast.makeText(activity, array[1], Toast.LENGTH_LONG).show();
			else {
				if (loginResult != null) {
					try {
						JSONObject json = new JSONObject(loginResult);
						int code = json.getInt("code");
						// JSON code 0 completes the login; any other code shows the JSON message
						// field.
						if (code == 0) {
							app.loggedIn = true;
							app.userInfo = new Trader(loginInfo.getUsername(), loginInfo.getPassword());
							JsonParser.applyAccountInfo(loginResult, true);
							// Finishes an existing main screen before a new one is started below.
							if (MainActivity.current != null)
								MainActivity.current.finish();
							app.getMessageDispatcher().sendEmptyMessage2(ProductDetailsActivity.class, 100);
							settings.setRealServer(app.isDemoServer);
							settings.setLastUserName(loginInfo.getUsername());
							settings.setAgreementRisk(true);
							Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(app.getCurrentActivity(), MainActivity.class);
							activity.startActivity(intent);
							activity.finish();
						} else {
							json = new JSONObject(loginResult);
							Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(activity, "网络繁忙,请稍后重试!", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(activity, "网络繁忙,请稍后重试!", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_LONG).show();
		}
		// Reset on every path through this method so the login screen can start another attempt.
		activity.loggingIn = false;
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return performLogin();
	}

	@Override
	protected void onCancelled() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginResult((String) result);
	}

	/**
	 * The cancel listener cancels this task, and the key listener swallows back and search
	 * presses.
	 */
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.wait_login));
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		progressDialog.show();
		// Stops the services of a running main screen before logging in again.
		if (MainActivity.current != null)
			MainActivity.current.releaseServices();
	}
}
