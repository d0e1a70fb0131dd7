/*
 * Fetches the user's trade records between the activity's startCalendar and endCalendar.
 * onPreExecute builds a cancelable progress dialog wired to SearchTradeRecordCancelListener, and
 * shows it only when the activity's isToday flag is false. doInBackground sends an
 * RTReadTradeRecordReport request with the stored username and password, and onPostExecute passes
 * the reply to handleResult. A reply with code 0 is parsed into the activity's records field,
 * followed by message 2 to its handler. Anything else, including a parse failure, sends message 3.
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
 * 查询交易记录任务类
 */
class SearchTradeRecordTask extends AsyncTask<Void, Void, String> {

    /**
     * Package-visible so that SearchTradeRecordCancelListener can reach the activity's search
     * button.
     */
    final SearchTradeRecordActivity activity;
    private ProgressDialog progressDialog;
    private Activity context;

    public SearchTradeRecordTask(SearchTradeRecordActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * 查询交易记录
     */
    @Override
    protected String doInBackground(Void... params) {
        // Keys with null values are still included. The dates are sent as epoch milliseconds taken
        // from the calendars that the date-set listeners update.
        Map map = new HashMap();
        map.put("dateEnd", this.activity.endCalendar.getTimeInMillis());
        map.put("numberOfRows", null);
        map.put("dateStart", this.activity.startCalendar.getTimeInMillis());
        map.put("offset", null);
        map.put("tradeRecordType", null);

        // The TCP client is obtained with the app's current activity, not with this task's context
        // field.
        return TcpRequestClient.getInstance(this.activity.app.getCurrentActivity()).send(new MyRequest("RTReadTradeRecordReport",
                map, this.activity.app.userInfo.getUsername()), this.activity.app.userInfo.getPassword());
    }

    /**
     * 处理任务返回数据
     */
    protected void handleResult(String result) {
        // Runs on the main thread from onPostExecute. The dialog is closed first so it goes away
        // whatever the outcome; the isShowing check skips this when isToday kept the dialog
        // hidden.
        super.onPostExecute(result);

        if (this.progressDialog.isShowing()) this.progressDialog.dismiss();

        try {
            JSONObject jo = new JSONObject(result);

            // Success requires code 0. records is assigned before message 2 so that showRecords
            // reads the new list. A missing code key throws and lands in the catch, which also
            // reports message 3.
            if (result != null && jo.getInt("code") == 0) {
                this.activity.records = JsonParser.parseTradeRecords(result);
                this.activity.handler.sendEmptyMessage(2);
            } else {
                this.activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void onCancelled() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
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

        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage(this.activity.getString(R.string.wait));
        this.progressDialog.setOnCancelListener(new SearchTradeRecordCancelListener(this));
        // With isToday set, the task runs without a visible dialog, so the dialog's cancel path is
        // not available to stop it.
        if (!this.activity.isToday) {
            this.progressDialog.show();
        }
    }
}
