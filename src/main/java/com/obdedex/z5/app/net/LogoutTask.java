/*
 * Logs out on a background thread and shows a cancelable progress dialog meanwhile. It sends
 * WTLogout through TcpRequestClient with short timeouts, then sends message 100 to the caller's
 * handler.
 */
package com.obdedex.z5.app.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.MainActivity;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;

public class LogoutTask extends AsyncTask {

	private Activity activity;
	private ProgressDialog progressDialog;
	private Handler handler;
	private MyApplication app;

	/**
	 * App resources and main-screen services are released here at construction, before the task is
	 * executed.
	 */
	public LogoutTask(Activity activity, Handler handler) {
		this.activity = activity;
		app = (MyApplication) activity.getApplication();
		this.handler = handler;
		app.releaseResources();
		if (MainActivity.current != null)
			MainActivity.current.releaseServices();
	}

	protected String performLogout(Void... args) {
		TcpRequestClient client = TcpRequestClient.getInstance(activity);
		// Cuts send and receive waits to 1000 ms so an unresponsive server holds the logout only
		// briefly; the client may have no socket, hence the check.
		if (client.socket != null) {
			client.socket.setSendTimeOut(1000);
			client.socket.setReceiveTimeOut(1000);
		}
		MyRequest request = new MyRequest("WTLogout", null, app.getUserName());
		// The reply is ignored, and the handler message goes out whatever the request returned.
		client.send(request, app.getUserCode());
		handler.sendEmptyMessage(100);
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return performLogout();
	}

	@Override
	protected void onCancelled() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.wait_logout));
		progressDialog.setOnCancelListener(new LogoutCancelListener(this));
		progressDialog.show();
	}
}
