/*
 * Queries the user's listing orders with an "RTReadListingOrder" message, filtered and paged by
 * the values it was built with. Credentials and the activity for TcpRequestClient come from the
 * application held by the PositionManager. The result goes to the callback on this thread:
 * onMessage with the raw body for code 0, onDone otherwise.
 */
package com.obdedex.z5.app.portfolio;

import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;

import org.json.JSONObject;

class OrderFetchThread extends Thread {
    private final PositionManager orderManager;
    private final String orderBy;
    private final Integer statusType, orderType, numberOfRows, orderId;
    private final Long dateEnd, dateStart;
    /**
     * Unlike the boxed filters, offset is a primitive, so it is always sent as a number while the
     * other fields may be null.
     */
    private final int offset;
    private final Boolean isDesc;
    private final ResultCallback callback;

    OrderFetchThread(PositionManager orderManager, String orderBy, Integer statusType, Integer orderType,
                     Integer numberOfRows, Long dateEnd, int offset, Long dateStart, Integer orderId, Boolean isDesc, ResultCallback callback) {
        this.orderManager = orderManager;
        this.orderBy = orderBy;
        this.statusType = statusType;
        this.orderType = orderType;
        this.numberOfRows = numberOfRows;
        this.dateEnd = dateEnd;
        this.offset = offset;
        this.dateStart = dateStart;
        this.orderId = orderId;
        this.isDesc = isDesc;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every key is put, so a null filter goes out as a null value, not as an absent key.
        HashMap<String, Object> request = new HashMap<>();
        request.put("orderBy", orderBy);
        request.put("listingOrderStatusType", statusType);
        request.put("listingOrderType", orderType);
        request.put("numberOfRows", numberOfRows);
        request.put("dateEnd", dateEnd);
        request.put("offset", offset);
        request.put("dateStart", dateStart);
        request.put("orderId", orderId);
        request.put("isDesc", isDesc);
        String responseBody = null;
        String messageType = "RTReadListingOrder";
        String username = orderManager.app.userInfo.getUsername();
        String password = orderManager.app.userInfo.getPassword();
        MyRequest myRequest = new MyRequest(messageType, request, username);
        responseBody = TcpRequestClient.getInstance(orderManager.app.getCurrentActivity()).send(myRequest, password);
        try {
            if (responseBody != null && new JSONObject(responseBody).getInt("code") == 0) callback.onMessage(responseBody);
            else callback.onDone();
        } catch (Exception e) {
            // Covers a body that cannot be parsed or lacks code; the callback still receives
            // onDone.
            e.printStackTrace();
            callback.onDone();
        }
    }

}
