/*
 * Buys a given number of units from a product sale listing in the background. onPreExecute shows a
 * cancelable wait dialog. doInBackground sends a single WTCreateProductPurchaseByCount request
 * carrying the sale id and count. onPostExecute hands the reply to handleResult. A code of 0
 * toasts the server message, reloads the sale screen's products and refreshes the account; other
 * codes only toast the message.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 指定数量购买
 */
class PurchaseByCountTask extends AsyncTask<Void,Void,String>{

    final ProductSaleActivity activity;
    /**
     * Used for the dialog and the toasts, while the TCP client gets activity.
     */
    private Context context;
    private int productSaleId;
    /**
     * Sent as an integer under purchaseCount, in contrast to the double amount of the amount-based
     * purchase.
     */
    private int count;
    private ProgressDialog progressDialog;


    public PurchaseByCountTask(ProductSaleActivity activity,Context context,int productSaleId,int count) {
        this.activity=activity;
        this.context=context;
        this.count=count;
        this.productSaleId=productSaleId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendRequest(params);

    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(context.getString(R.string.wait));
        // Cancelling the dialog goes to PurchaseByCountCancelListener, which closes only the
        // dialog; the request keeps going and its reply is still handled.
        progressDialog.setOnCancelListener(new PurchaseByCountCancelListener(this));
        progressDialog.show();
    }

        protected String sendRequest(Void... params) {
        Map<String, Object> requestData = new HashMap<String, Object>();
        String result = "";
        requestData.put("productSaleId", productSaleId);
        requestData.put("purchaseCount", count);
        MyRequest myRequest = new MyRequest("WTCreateProductPurchaseByCount", requestData, activity.app.userInfo.getUsername());
        result = TcpRequestClient.getInstance(activity).send(myRequest,activity.app.userInfo.getPassword());
        return result;
    }

    protected void handleResult(String result){
        // Calls the base AsyncTask hook, which has no effect; handleResult is itself invoked from
        // onPostExecute.
        super.onPostExecute(result);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            // Each read parses the reply again. A null reply, text that isn't JSON, or a missing
            // code or message field throws into the catch.
            if (result != null && new JSONObject(result).getInt("code")==0) {
                // Both branches show the server's message, so its wording tells the user whether
                // the purchase went through.
                Toast.makeText(context,new String(new JSONObject(result).getString("message")),Toast.LENGTH_SHORT).show();
                // Listings and account data are refreshed only when the code is 0.
                activity.fetchProducts();
                activity.app.refreshAccountInfo();
            } else {
                Toast.makeText(context,new String(new JSONObject(result).getString("message")),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the user gets the generic retry toast in place of a server message.
            Toast.makeText(context,"网络繁忙,请刷新后重试!",Toast.LENGTH_LONG).show();
        }
    }
}
