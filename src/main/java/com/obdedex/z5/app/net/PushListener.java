/*
 * Runs a background thread that keeps a ZeroMQ DEALER socket open to the trade server while the
 * app is logged in. It sends a signed heartbeat every 30 seconds, waits up to 30 seconds for each
 * pushed message and feeds decoded messages to processMessage. That method maps the responseType
 * string to a numeric type and updates the holding and order managers or asks screens to refresh.
 * It then posts a Message to MessageHandler, which forces a logout for type 0 and otherwise shows
 * the message text.
 */
package com.obdedex.z5.app.net;

import org.zeromq.ZMQ;
import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.obdedex.app.activity.DeliveryActivity;
import com.obdedex.app.activity.ProductSaleActivity;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.DeliveryApplication;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.RankItem;
import com.obdedex.z5.app.model.TradeOrder;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.model.ExecutionRecord;
import com.obdedex.z5.app.parse.ApiClient;
import com.obdedex.z5.app.parse.Encryptor;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushListener implements Runnable {

	private ZMQ.Context socketFactory = null;
	public ZMQ.Socket connection = null;
	MyApplication app;
	/**
	 * Starts at 0, so the first loop pass sends a heartbeat at once.
	 */
	private long lastHeartbeat;
	private MessageHandler handler;
	private Thread thread;
	/**
	 * Volatile so that setRunning, called from another thread, is seen by the loop.
	 */
	private volatile boolean running;
	/**
	 * Created once and shared by every instance. processMessage holds it while it updates shared
	 * state, and run releases it if an exception escapes while it is held.
	 */
	private static ReentrantLock lock;
	private MyRequest request;

	public PushListener(Activity activity) {
		super();
		app = (MyApplication) activity.getApplication();
		if (lock == null)
			lock = new ReentrantLock(false);
		socketFactory = ZMQ.context(1);
		running = true;
		handler = new MessageHandler(app);
		app.getMessageDispatcher().register(PushListener.class, handler);
		thread = new Thread(this);
		thread.start();
	}

	private void refreshProductSale() {
		app.getMessageDispatcher().sendEmptyMessage2(ProductSaleActivity.class, 403);
	}

	/**
	 * Holds the lock for the whole update and pauses 500 ms first. message.what stays -1 unless
	 * the push is a forced logout, so every other push ends in a toast. The toast shows the
	 * message text, or the text returned for types 8 and 12.
	 */
	private void processMessage(String input) throws InterruptedException, JSONException {
		lock.lock();
		Thread.sleep(500);
		JSONObject json = new JSONObject(input);
		String msg = json.getString("message");
		String responseType = json.getString("responseType");
		Log.i(getClass().getName(), input);
		Message message = new Message();
		message.obj = msg;
		message.what = -1;
		// An unmatched responseType leaves type at -1: no branch below runs, but the message is
		// still posted.
		int type = -1;
		switch (responseType) {
		case "TRADE_SUCCESS":
			type = 5;
			break;
		case "LISTING_SUCCESS":
			type = 3;
			break;
		case "CANCEL_SUCCESS":
			type = 4;
			break;
		case "UPDATE_ACCOUNT":
			type = 2;
			break;
		case "PURCHASE_CREATE":
			type = 6;
			break;
		case "PURCHASE_CANCEL":
			type = 7;
			break;
		case "PURCHASE_SUCCESSED":
			type = 8;
			break;
		case "EFFECTIVE_NOTICE":
			type = 1;
			break;
		case "LOGOUT_FORCE":
			type = 0;
			break;
		case "DELIVERY_CREATE":
			type = 9;
			break;
		case "DELIVERY_REJECT":
			type = 11;
			break;
		case "DELIVERY_AGREE":
			type = 12;
			break;
		case "DELIVERY_CANCEL":
			type = 10;
			break;
		}
		switch (type) {
		case 5:
			handleTradeSuccess(json);
			break;
		case 4:
			handleCancelSuccess(json);
			break;
		case 3:
			handleListingSuccess(json);
			break;
		case 2:
			app.refreshAccountInfo();
			break;
		// Purchase create and cancel only ask the sale screen to refresh.
		case 7:
		case 6:
			refreshProductSale();
			break;
		case 8:
			message.obj = handlePurchaseSuccess(json);
			break;
		case 0:
			message.what = 0;
			break;
		case 1:
			// The fetch completes later; NoticeCallback parses the notices when they arrive.
			app.noticeManager.fetchNotices(null, 0, null, new NoticeCallback(this));
			break;
		case 9:
			handleDelivery(json, false);
			break;
		case 12:
			message.obj = handleDeliveryAgree(json);
			break;
		// Reject and cancel pass isAdd true to adjustPositionAvailable, while create (type 9)
		// passes false.
		case 11:
		case 10:
			handleDelivery(json, true);
			break;
		}
		// Unlocking before sendMessage keeps the lock out of the handler's work. An exception
		// above skips both lines, so no message is sent and run releases the lock.
		lock.unlock();
		handler.sendMessage(message);
	}

	/**
	 * Only the first element of rows is used, here and in the other handlers.
	 */
	private void handleTradeSuccess(JSONObject json) throws JSONException {
		JSONArray jsonArray = json.getJSONArray("rows");
		json = jsonArray.getJSONObject(0);
		ExecutionRecord trade = JsonParser.parseTradeRecord(json);
		app.holdingManager.onTradeRecord(trade);
		app.orderManager.updatePosition(trade);
		app.refreshAccountInfo();
	}

	private void handleDelivery(JSONObject json, boolean isAdd) throws JSONException {
		// The delivery screen is signalled before parsing, so it gets the signal even if parsing
		// then fails.
		app.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 506);
		JSONArray jsonArray = json.getJSONArray("rows");
		json = jsonArray.getJSONObject(0);
		DeliveryApplication apply = JsonParser.parseDeliveryApplication(json);
		app.holdingManager.adjustPositionAvailable(apply.getProductId(), apply.getDeliveryCount(), isAdd);
	}

	private void handleListingSuccess(JSONObject json) throws JSONException {
		JSONArray jsonArray = json.getJSONArray("rows");
		json = jsonArray.getJSONObject(0);
		// orderManager returns the record it added, and that record is then applied to holdings
		// with false.
		TradeRecord entity = app.orderManager.addPosition(json);
		app.holdingManager.applyDelivery(entity, false);
		app.refreshAccountInfo();
	}

	private void handleCancelSuccess(JSONObject json) throws JSONException {
		JSONArray jsonArray = json.getJSONArray("rows");
		json = jsonArray.getJSONObject(0);
		app.orderManager.cancelPosition(json.getInt("orderId"));
		app.refreshAccountInfo();
	}

	private String handleDeliveryAgree(JSONObject json) throws JSONException {
		JSONArray jsonArray = json.getJSONArray("rows");
		json = jsonArray.getJSONObject(0);
		app.refreshAccountInfo();
		TradeOrder apply = JsonParser.parseDeliveryRecord(json);
		app.holdingManager.reducePositionQuantity(apply.getOrderId(), apply.getSide());
		app.getMessageDispatcher().sendObjectMessage(DeliveryActivity.class, 505, apply);
		return "订单号为：" + apply.getQuantity() + "的" + apply.getSymbol() + "申请交收成功";
	}

	private String handlePurchaseSuccess(JSONObject json) throws JSONException {
		app.getMessageDispatcher().sendEmptyMessage2(ProductSaleActivity.class, 403);
		JSONArray jsonArray = json.getJSONArray("rows");
		json = jsonArray.getJSONObject(0);
		RankItem purchase = JsonParser.parsePurchaseRecord(json);
		// PurchaseCallback replaces and sorts the positions when this reload replies.
		app.holdingManager.loadOpenOrders(null, 0, null, new PurchaseCallback(this));
		return "订单号为：" + purchase.getRank() + "的" + purchase.getRemark() + "申购成功";
	}

	/**
	 * The loop sees the change once its current receive returns, which is up to about 30 seconds
	 * later.
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (app.loggedIn && running) {
			try {
				// Drops the socket when no heartbeat has gone out for over five minutes. On the
				// first pass lastHeartbeat is 0, but the null check skips the close.
				if (System.currentTimeMillis() - lastHeartbeat > 5 * 60 * 1000 && connection != null) {
					connection.close();
					connection = null;
				}
				if (connection == null) {
					connection = socketFactory.socket(ZMQ.DEALER);
					connection.connect("tcp://" + app.getTradeServer() + ":" + AppConfig.tradePort);
					// Each receive waits at most 30 s, the heartbeat interval, so a quiet link
					// still loops back in time to send the next heartbeat.
					connection.setSendTimeOut(5000);
					connection.setReceiveTimeOut(30000);
				}
				if (System.currentTimeMillis() - lastHeartbeat >= 30 * 1000) {
					lastHeartbeat = System.currentTimeMillis();
					request = new MyRequest("HTHeartBeat", null, app.userInfo.getUsername());
					String json = request.toJson();
					// The signed text is H, then the JSON, then the password; the sent text is the
					// signature, H and the JSON, without the password. H is the first letter of
					// HTHeartBeat, the same prefix rule RequestSender uses.
					String body = Encryptor.sign("H" + json + app.userInfo.getPassword());
					connection.send(body + "H" + json);
				}
				if (app.loggedIn) {
					// A null result from decodeResponse skips processing, and so does a message
					// that arrives after setRunning(false).
					String message = ApiClient.decodeResponse(connection.recv());
					if (message != null && running)
						processMessage(message);
				} else {
					connection.close();
					connection = null;
					running = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Releases the lock if processMessage failed while holding it, so later messages
				// are not blocked.
				if (lock.isHeldByCurrentThread())
					lock.unlock();
				// A missing trade server ends the thread; other errors are retried on the next
				// pass.
				if (app.getTradeServer() == null)
					running = false;
			}
		}
		// The socket is closed here, by the thread that uses it, once the loop ends.
		if (connection != null)
			connection.close();
	}
}
