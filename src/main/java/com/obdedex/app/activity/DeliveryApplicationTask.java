/*
 * Runs one delivery application request as an AsyncTask: the form values are fixed at
 * construction, the progress dialog opens on the main thread, the request is sent in the
 * background and the reply is handled back on the main thread.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Submits the delivery application form (WTCreateDeliveryApplication). On success the consignee
 * is kept when it was changed, the application list reloads and the form closes. The available
 * lots are lowered by the DELIVERY_CREATE push.
 */
class DeliveryApplicationTask extends AsyncTask<Void, Void, String> {

	final DeliveryApplicationActivity activity;
	private String address;
	private String phone;
	private String personName;
	private String memo;
	/**
	 * When true the request asks the server to save the consignee, and a success copies it into
	 * the local user info.
	 */
	private boolean updateConsignee;
	private int amount;
	private ProgressDialog progressDialog;

	DeliveryApplicationTask(DeliveryApplicationActivity activity, String address, String phone,
			String personName, String memo, boolean updateConsignee, int amount) {
		this.activity = activity;
		this.address = address;
		this.phone = phone;
		this.personName = personName;
		this.memo = memo;
		this.updateConsignee = updateConsignee;
		this.amount = amount;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		// Back may close the spinner but a touch outside may not; closing it does not stop the
		// request.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(R.string.wait));
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("productId", activity.order.getProductId());
		requestData.put("deliveryCount", amount);
		requestData.put("consigneeName", personName);
		requestData.put("consigneePhone", phone);
		requestData.put("consigneeAddress", address);
		requestData.put("consigneeRemark", memo);
		// true when the consignee differs from the account's, so the server keeps the new one
		requestData.put("updateConsignee", updateConsignee);
		MyRequest request = new MyRequest("WTCreateDeliveryApplication", requestData,
				activity.app.userInfo.getUsername());
		return TcpRequestClient.getInstance(activity).send(request, activity.app.userInfo.getPassword());
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog may already be gone if the user pressed back, hence the check.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			// The server's message is shown for any code, so a failure explains itself while the
			// form stays open.
			Toast.makeText(activity, new JSONObject(result).getString("message"), Toast.LENGTH_SHORT).show();
			if (new JSONObject(result).getInt("code") == 0) {
				if (updateConsignee) {
					activity.app.userInfo.setConsigneeName(personName);
					activity.app.userInfo.setConsigneePhone(phone);
					activity.app.userInfo.setConsigneeAddress(address);
				}
				// 506 makes DeliveryActivity's handler reload the applications, so the new one
				// appears there.
				activity.app.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 506);
				activity.app.refreshAccountInfo();
				activity.finish();
			}
		} catch (Exception e) {
			// A reply that cannot be parsed lands here and leaves the form open for another try.
			e.printStackTrace();
			Toast.makeText(activity, "网络繁忙,请刷新后重试!", Toast.LENGTH_LONG).show();
		}
	}
}
