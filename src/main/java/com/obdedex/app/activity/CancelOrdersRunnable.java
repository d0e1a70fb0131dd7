/*
 * Cancels a batch of listing orders one at a time on a background thread, then tells the activity
 * to refresh. For each TradeRecord it sends a WTCancelListingOrder request that carries the
 * record's sort key as orderId. Only a reply whose code is 0 removes that order from the app's
 * order manager. After the loop it posts message 2 to the activity's orderListener, refreshes the
 * account info and dismisses the progress dialog it was given.
 */
package com.obdedex.app.activity;

import android.app.ProgressDialog;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class CancelOrdersRunnable implements Runnable {

    final CancellationOrderActivity activity;
    final List orders;
    final ProgressDialog dialog;


    CancelOrdersRunnable(CancellationOrderActivity activity, List orders, ProgressDialog dialog) {
        this.activity = activity;
        this.orders = orders;
        this.dialog = dialog;
    }

    public void run() {

        Map map = new HashMap();
        for (int i = 0; i < this.orders.size(); i++) {
            // One map is reused on every pass, and clearing it drops the previous orderId before
            // the next one is put.
            map.clear();
            map.put("orderId", ((TradeRecord)this.orders.get(i)).getSortKey());
            String result = TcpRequestClient.getInstance(activity).send(new MyRequest("WTCancelListingOrder", map,
                    activity.app.userInfo.getUsername()),activity.app.userInfo.getPassword());

            // A null reply, an unparsable reply or a nonzero code leaves the order in place, and
            // the loop moves on to the next order. Parse failures are only printed.
            if (result != null) {
                try {
                    JSONObject jo = new JSONObject(result);

                    if (jo.getInt("code") == 0) {
                        activity.app.orderManager.cancelPosition(((TradeRecord)this.orders.get(i)).getSortKey());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // This runs once after all requests, whatever their outcome. For example, with three
        // orders and one success, message 2 is still sent.
        this.activity.orderListener.sendEmptyMessage(2);
        this.activity.app.refreshAccountInfo();

        dialog.dismiss();
    }
}
