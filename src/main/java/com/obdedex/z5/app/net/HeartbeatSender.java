/*
 * Keeps a login licence value fresh on a background thread started by the constructor. While the
 * app is logged in and the flag is set, it opens a new TCP socket to the trade server about every
 * five minutes and sends a signed line. When the reply's first field is 0, the reply's third field
 * replaces MyRequest.LICENES. Any exception ends the thread.
 */
package com.obdedex.z5.app.net;

import android.app.Activity;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.parse.Encryptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.SecureRandom;

public class HeartbeatSender implements Runnable {

	private BufferedReader reader;
	private PrintWriter writer;
	private MyApplication app;
	private Socket socket;
	private Thread thread;
	private boolean running;
	private long lastSent;

	public HeartbeatSender(Activity activity) {
		super();
		app = (MyApplication) activity.getApplication();
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Clears the socket field and sets the flag; the loop reads the flag only after its current
	 * five-minute sleep ends.
	 */
	public void setRunning(boolean running) {
		socket = null;
		this.running = running;
	}

	@Override
	public void run() {
		try {
			// Starting the clock here makes the first check fail, so the first send comes after
			// one full sleep.
			lastSent = System.currentTimeMillis();
			while (app.loggedIn && running) {
				if (System.currentTimeMillis() - lastSent >= 300000L) {
					lastSent = System.currentTimeMillis();
					socket = new Socket(app.getTradeServer(), AppConfig.level);
					reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
					SecureRandom rnd = new SecureRandom();
					// nextInt(99999999) gives 0 to 99999998, so the nonce runs from 10000000 to
					// 109999998.
					int rnd1 = rnd.nextInt(99999999) + 10000000;
					String body = app.userInfo.getUsername() + "," + System.currentTimeMillis() + "," + rnd1 + "," + MyRequest.LICENES;
					// The signature covers the body followed by the password, but only the
					// signature and the body are sent.
					String message = Encryptor.sign(body + app.userInfo.getPassword()) + body;
					writer.print(message);
					writer.flush();
					// A null line or a non-numeric first field throws and ends the thread.
					String[] array = reader.readLine().split(",");
					if (array != null && Integer.parseInt(array[0]) == 0)
						MyRequest.LICENES = array[2];
				}
				Thread.sleep(300000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
