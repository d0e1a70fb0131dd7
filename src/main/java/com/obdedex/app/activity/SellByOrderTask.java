/*
 * Places a sell order against the trade screen's selected holding away from the UI thread.
 * onPreExecute shows a cancelable wait dialog. doInBackground sends the typed price and lots, with
 * the holding's create time as the order id. onPostExecute parses the reply. On code 0 the
 * returned row is added to the order manager, the holding manager applies it with false, the
 * handler gets message 4 and the account is refreshed; otherwise the server message is toasted.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SellByOrderTask extends AsyncTask<Void, Void, String> {

    final ProductTradeActivity activity;
    /**
     * Context for the dialog, toasts and TCP client; ConfirmClickListener passes the same activity
     * as activity.
     */
    private ProductTradeActivity tradeActivity;
    private ProgressDialog progressDialog;


    public SellByOrderTask(ProductTradeActivity activity, ProductTradeActivity productTradeActivity) {
        this.activity=activity;
        this.tradeActivity=productTradeActivity;
    }


    @Override
    protected String doInBackground(Void... params) {
        return this.sendRequest(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // onCancelled replaces onPostExecute after cancel(), so the dialog must be closed here
        // too.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(tradeActivity);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getString(R.string.wait));
        // Cancelling with the back key goes through SellByOrderCancelListener to cancel(true),
        // which leads here to onCancelled.
        progressDialog.setOnCancelListener(new SellByOrderCancelListener(this));
        progressDialog.show();
    }

    protected String sendRequest(Void... params) {
        Map<String, Object> requestData = new HashMap<String, Object>();
        String result = "";
        // The holding's create time is sent as orderId; holding is the entry last picked in
        // OrderItemClickListener.
        requestData.put("orderId", activity.holding.getCreateTime());
        requestData.put("listingPrice", (new
                BigDecimal(activity.priceInput.getText().toString().replaceAll(",", ""))).doubleValue());
        requestData.put("listingLots", Integer.parseInt(activity.lotsInput.getText().toString()));
        // Users with the WTASKBYORDERVIP permission send that type; all other users send
        // WTASKBYORDER with the same data.
        MyRequest myRequest = activity.app.userInfo.getPermissions().contains("WTASKBYORDERVIP") ? new MyRequest("WTASKBYORDERVIP", requestData, activity.app.userInfo.getUsername()) : new MyRequest("WTASKBYORDER", requestData, activity.app.userInfo.getUsername());
        result = TcpRequestClient.getInstance(tradeActivity).send(myRequest,
                activity.app.userInfo.getPassword());
        return result;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // The reply is parsed before the null check, so a null or malformed reply goes to the
            // catch.
            JSONObject json = new JSONObject(result);
            if (result != null && json.getInt("code")==0) {
                Toast.makeText(tradeActivity, "仓单卖挂成功", Toast.LENGTH_LONG).show();
                JSONObject jsonObject = json.getJSONArray("rows")
                        .getJSONObject(0);
                // addPosition returns the stored record, and that same record is what the holding
                // manager applies.
                TradeRecord order = activity.app.orderManager.addPosition(jsonObject);
                activity.app.holdingManager.applyDelivery(order, false);
                // Message 4 is posted only after both managers are updated.
                activity.handler.sendEmptyMessage(4);
                activity.app.refreshAccountInfo();
            } else {
                Toast.makeText(tradeActivity, json.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing or applying the reply shows the generic retry toast.
            Toast.makeText(tradeActivity, "网络繁忙,请刷新后重试!", Toast.LENGTH_LONG).show();
        }
    }
}
