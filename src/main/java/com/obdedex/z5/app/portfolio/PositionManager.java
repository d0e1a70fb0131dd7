/*
 * Keeps the in-memory list of the user's listing orders as TradeRecords and updates it from server
 * data: a full load, a single new order, executions and cancellations. After each record change it
 * sends message 4 to CancellationOrderActivity through the application's message dispatcher, and
 * message 3 when adding fails. Orders are matched by sortKey, which executions reference as
 * listingOrderId.
 */
package com.obdedex.z5.app.portfolio;


import com.obdedex.app.activity.CancellationOrderActivity;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.model.ExecutionRecord;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PositionManager {
    MyApplication app;
    private List<TradeRecord> positions;

    public PositionManager(MyApplication app) {
        this.app = app;
        this.positions = new ArrayList<>();
    }

    /**
     * Passes the first order whose sortKey matches to holdingManager.applyDelivery with true, then
     * sets its status to 3. Returns that record, or a new empty TradeRecord when none matches,
     * never null.
     */
    public TradeRecord cancelPosition(int sortKey) {
        TradeRecord cancelled = new TradeRecord();
        for (int i = 0; i < positions.size(); i++) {
            if (sortKey == positions.get(i).getSortKey()) {
                cancelled = positions.get(i);
                app.holdingManager.applyDelivery(cancelled, true);
                positions.get(i).setStatus(3);
                app.getMessageDispatcher().sendEmptyMessage2(CancellationOrderActivity.class, 4);
                break;
            }
        }
        return cancelled;
    }

    /**
     * New orders go to the front of the list; if parsing throws, nothing is added, message 3 is
     * sent and null is returned.
     */
    public TradeRecord addPosition(JSONObject json) {
        TradeRecord record = null;
        try {
            record = JsonParser.parseListingOrder(json);
            positions.add(0, record);
            app.getMessageDispatcher().sendEmptyMessage2(CancellationOrderActivity.class, 4);
        } catch (Exception e) {
            e.printStackTrace();
            app.getMessageDispatcher().sendEmptyMessage2(CancellationOrderActivity.class, 3);
        }
        return record;
    }

    public List<TradeRecord> getPositions() {
        return positions;
    }

    /**
     * Applies one execution to the order whose sortKey equals the trade's listingOrderId. Both
     * branches set status 2 and the execution time. An unmatched trade changes nothing and sends
     * no message.
     */
    public void updatePosition(ExecutionRecord trade) {
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i).getSortKey() == trade.getListingOrderId()) {
                // When the dealt quantity equals this execution's lots, the price and total are
                // replaced by the execution's values and the remaining volume is set to 0.
                if (positions.get(i).getDealtQuantity() == trade.getExecutionLots()) {
                    positions.get(i).setStatus(2);
                    positions.get(i).setOrderTime(trade.getDateLastUpdate());
                    positions.get(i).setDealAmount(trade.getExecutionPrice());
                    positions.get(i).setTotalQuantity(trade.getExecutionLots());
                    positions.get(i).setVolume(0);
                } else {
                    // weighted average of the previous deal price and this execution
                    double dealAmount = (positions.get(i).getDealAmount() * positions.get(i).getTotalQuantity()
                            + trade.getExecutionPrice() * trade.getExecutionLots()) / (positions.get(i).getTotalQuantity()
                            + trade.getExecutionLots());
                    // For example, a price of 10.0 over 2 lots plus an execution of 1 lot at 13.0
                    // gives (20.0 + 13.0) / 3 = 11.0, and the total then becomes 3.
                    positions.get(i).setDealAmount(dealAmount);
                    // Remaining volume drops by the executed lots, so 5 remaining with 2 executed
                    // leaves 3.
                    positions.get(i).setVolume(positions.get(i).getVolume() - trade.getExecutionLots());
                    positions.get(i).setStatus(2);
                    positions.get(i).setOrderTime(trade.getDateLastUpdate());
                    positions.get(i).setTotalQuantity(positions.get(i).getTotalQuantity() + trade.getExecutionLots());
                }
                app.getMessageDispatcher().sendEmptyMessage2(CancellationOrderActivity.class, 4);
                break;
            }
        }
    }

    /**
     * Replaces the whole list on code 0 and sorts it with a TradeRecord as the comparator. Lists
     * returned earlier by getPositions still point to the old list.
     */
    public void loadPositions(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            if (responseBody != null && json.getInt("code") == 0) {
                positions = JsonParser.parseListingOrders(responseBody);
                Collections.sort(positions, new TradeRecord());
            } else app.postToast(json.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
            app.postToast("获取我的挂牌列表失败");
        }
    }

    public void fetchOrders(String orderBy, Integer statusType, Integer orderType, Integer numberOfRows, Long dateEnd,
                            int offset, Long dateStart, Integer orderId, Boolean isDesc, ResultCallback callback) {
        new OrderFetchThread(this, orderBy, statusType, orderType, numberOfRows, dateEnd, offset, dateStart, orderId, isDesc, callback).start();
    }

    /**
     * Builds a new list of orders still open: status 1, or status 2 with volume left. Status 2
     * with volume 0 and status 3 are both left out.
     */
    public List<TradeRecord> getActivePositions() {
        List<TradeRecord> list = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            TradeRecord record = positions.get(i);
            if (record.getStatus() == 1 || (record.getStatus() == 2 && record.getVolume() != 0))
                list.add(record);
        }
        return list;
    }

}
