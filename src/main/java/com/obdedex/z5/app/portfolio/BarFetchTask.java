/*
 * Requests price bars for a symbol with an "RTReadBar" message through TcpRequestClient and
 * reports to a ResultCallback. The user name and code come from the application held by the
 * BarDataFetcher. The callback gets onMessage with the raw body when the response code is 0, and
 * onDone otherwise.
 */
package com.obdedex.z5.app.portfolio;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BarFetchTask implements Runnable {
    private final BarDataFetcher fetcher;
    private final String symbol;
    private final int periodType;
    private final long dateStart;
    private final long dateEnd;
    private final int numberOfRows;
    private final ResultCallback callback;

    BarFetchTask(BarDataFetcher fetcher, String symbol, int periodType, long dateStart,
                 int numberOfRows, long dateEnd, ResultCallback callback) {
        this.fetcher = fetcher;
        this.symbol = symbol;
        this.periodType = periodType;
        this.dateStart = dateStart;
        this.numberOfRows = numberOfRows;
        this.dateEnd = dateEnd;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("symbol", symbol);
        request.put("periodType", periodType);
        // A zero dateStart sends the caller's row count; any other dateStart sends a fixed 1440.
        // For example, dateStart 0 with numberOfRows 50 sends 50.
        request.put("numberOfRows", dateStart == 0 ? numberOfRows : 1440);
        // Zero dates go out as null values rather than being left out of the map.
        request.put("dateStart", dateStart == 0 ? null : dateStart);
        request.put("dateEnd", dateEnd == 0 ? null : dateEnd);
        String responseBody = null;
        try {
            String messageType = "RTReadBar";
            String username = fetcher.app.getUserName();
            String password = fetcher.app.getUserCode();
            MyRequest myRequest = new MyRequest(messageType, request, username);
            responseBody = TcpRequestClient.getInstance(fetcher.app.getCurrentActivity()).send(myRequest, password);
        } catch (Exception e) {
            String messageType = "RTReadBar";
            String username = null;
            String password = null;
            MyRequest myRequest = new MyRequest(messageType, request, username);
            responseBody = TcpRequestClient.getInstance(fetcher.app.getCurrentActivity()).send(myRequest, password);
        }
        try {
            if (responseBody != null && new JSONObject(responseBody).getInt("code") == 0) callback.onMessage(responseBody);
            else callback.onDone();
        } catch (JSONException e) {
            // Unparsable JSON or a missing code field also ends in onDone, so the parsing step
            // always ends in exactly one callback call.
            e.printStackTrace();
            callback.onDone();
        }
    }

}
