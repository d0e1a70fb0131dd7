/*
 * Queries the server for the user's listing orders between the activity's start and end dates.
 * onPreExecute shows a cancelable progress dialog whose cancel listener stops this task.
 * doInBackground sends an RTReadHistoryListingOrder request through TcpRequestClient with the
 * stored credentials, and onPostExecute hands the raw reply to handleResult. A reply with code 0
 * is parsed into the activity's orders field and message 2 is posted to the activity's handler;
 * any other outcome posts message 3. SearchListingOrderHandler turns these messages into what the
 * user sees.
 */
package com.obdedex.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询挂单任务类
 */
class SearchListingOrderTask extends AsyncTask<Void, Void, String> {

    /**
     * Package-visible so that ListingOrderCancelListener can reach the activity's search button.
     * The context field is the Activity used for the dialog and the TCP client.
     */
    final SearchListingOrderActivity activity;
    private ProgressDialog progressDialog;
    private Activity context;

    public SearchListingOrderTask(SearchListingOrderActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * 查询挂单
     */
    @Override
    protected String doInBackground(Void... params) {
        // Keys with null values are still put, so the request carries every key. The two dates are
        // sent as epoch milliseconds from the activity's calendars.
        Map map = new HashMap();
        map.put("orderBy", null);
        map.put("listingOrderStatusType", null);
        map.put("listingOrderType", null);
        map.put("numberOfRows", null);
        map.put("dateEnd", activity.endCalendar.getTimeInMillis());
        map.put("offset", 0);
        map.put("dateStart", activity.startCalendar.getTimeInMillis());
        map.put("orderId", null);
        map.put("isDesc", true);

        return TcpRequestClient.getInstance(context).send(new MyRequest("RTReadHistoryListingOrder", map,
                activity.app.userInfo.getUsername()), activity.app.userInfo.getPassword());
    }

    /**
     * 处理任务返回数据
     */
    protected void handleResult(String result) {
        // Runs on the main thread from onPostExecute. The dialog is dismissed before parsing, so
        // it closes on every outcome.
        super.onPostExecute(result);

        if (progressDialog.isShowing()) progressDialog.dismiss();

        try {
            JSONObject jo = new JSONObject(result);

            // Only code 0 counts as success. Any other code, a missing code key or unparsable text
            // ends in message 3. The orders field is set before message 2 is sent, so showRecords
            // sees the new list.
            if (result != null && jo.getInt("code") == 0) {
                activity.orders = JsonParser.parseListingOrders(result);
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void onCancelled() {
        // Guarded by isShowing, so a dialog the user has already closed is not dismissed a second
        // time.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A fresh dialog is built for each execution. Because it is cancelable, the back key
        // cancels it, and that goes through ListingOrderCancelListener to cancel(true) on this
        // task.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getString(R.string.wait));
        progressDialog.setOnCancelListener(new ListingOrderCancelListener(this));
        progressDialog.show();
    }
}
