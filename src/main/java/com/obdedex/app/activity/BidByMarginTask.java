/*
 * Places a margin bid for the trade screen's current product away from the UI thread. onPreExecute
 * shows a cancelable wait dialog. doInBackground reads price and lots from the inputs and sends
 * one request through the TCP client. onPostExecute passes the JSON reply to handleResult. On code
 * 0 the returned row is added to the order manager, the screen's handler gets message 4 and the
 * account is refreshed; on any other code the server's message is toasted.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class BidByMarginTask extends AsyncTask<Void, Void, String> {

    final ProductTradeActivity activity;
    /**
     * Context for the dialog, the toasts and the TCP client; ConfirmClickListener passes the same
     * activity for both constructor arguments.
     */
    private ProductTradeActivity tradeActivity;
    private ProgressDialog progressDialog;

    public BidByMarginTask(ProductTradeActivity activity,
                           ProductTradeActivity context) {
        this.activity = activity;
        this.tradeActivity = context;
    }


    @Override
    protected String doInBackground(Void... params) {
        return sendRequest(params);
    }

    @Override
    protected void onCancelled() {
        // After cancel(), onCancelled runs instead of onPostExecute, so the dialog has to be
        // closed here as well. onPreExecute has already set the dialog by the time the dialog can
        // trigger a cancel.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(tradeActivity);
        progressDialog.setCancelable(true);
        // The back key cancels and fires the cancel listener, but a touch outside the dialog does
        // not.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(activity.getString(R.string.wait));
        progressDialog.setOnCancelListener(new BidByMarginCancelListener(this));
        progressDialog.show();
    }

    protected String sendRequest(Void... params) {
        Map<String, Object> requestData = new HashMap<String, Object>();
        String result = "";
        // Commas are stripped before parsing, so a displayed price of 1,234.50 is sent as 1234.5.
        // An empty or non-numeric field makes BigDecimal or parseInt throw.
        requestData.put("productId", activity.product.getProductId());
        requestData.put("listingPrice", (new
                BigDecimal(activity.priceInput.getText().toString().replaceAll(",", ""))).doubleValue());
        requestData.put("listingLots", Integer.parseInt(activity.lotsInput.getText().toString()));
        // Users with the WTBIDBYMARGINVIP permission send that request type; all other users send
        // WTBIDBYMARGIN with the same data.
        MyRequest myRequest = activity.app.userInfo.getPermissions().contains("WTBIDBYMARGINVIP") ? new MyRequest("WTBIDBYMARGINVIP", requestData, activity.app.userInfo.getUsername()) : new MyRequest("WTBIDBYMARGIN", requestData, activity.app.userInfo.getUsername());
        result = TcpRequestClient.getInstance(tradeActivity).send(myRequest,
                activity.app.userInfo.getPassword());
        return result;
    }

    protected void handleResult(String result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // The reply is parsed before the null check, so a null or non-JSON reply, or one
            // missing code, rows or message, ends in the catch below.
            JSONObject json = new JSONObject(result);
            if (result != null && json.getInt("code")==0) {
                Toast.makeText(tradeActivity, "挂单成功", Toast.LENGTH_LONG).show();
                JSONObject jsonObject = json.getJSONArray("rows")
                        .getJSONObject(0);
                // The order manager is updated before message 4 is posted, so the handler already
                // sees the new position.
                activity.app.orderManager.addPosition(jsonObject);
                activity.handler.sendEmptyMessage(4);
                activity.app.refreshAccountInfo();
            } else {
                Toast.makeText(tradeActivity, json.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing failure shows this generic retry toast instead of a server message.
            Toast.makeText(tradeActivity, "网络繁忙,请刷新后重试!", Toast.LENGTH_LONG).show();
        }
    }
}
