/*
 * Reloads the signed-in user's own account data with an "RTReadOwn" request over TCP and reports
 * to TradeFragment through the application's message dispatcher. Message 2 follows once the data
 * is applied. Message 3 covers a null response, a non-zero code or any exception.
 */
package com.obdedex.z5.app.base;

import com.obdedex.z5.app.fragment.TradeFragment;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.JsonParser;

import org.json.JSONObject;

class FetchOwnInfoThread extends Thread {
    private final MyApplication app;

    FetchOwnInfoThread(MyApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        TcpRequestClient client = TcpRequestClient.getInstance(app.currentActivity);
        MyRequest request = new MyRequest("RTReadOwn", null, app.userInfo.getUsername());
        String response = client.send(request, app.userInfo.getPassword());
        try {
            if (response != null && new JSONObject(response).getInt("code") == 0) {
                JsonParser.applyAccountInfo(response, false);
                MyApplication.messageDispatcher.sendEmptyMessage2(TradeFragment.class, 2);
            } else
                MyApplication.messageDispatcher.sendEmptyMessage2(TradeFragment.class, 3);
        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.messageDispatcher.sendEmptyMessage2(TradeFragment.class, 3);
        } finally {
            // Cleared in finally, so the flag is reset on every path, including exceptions.
            app.refreshingAccountInfo = false;
        }
    }

}
