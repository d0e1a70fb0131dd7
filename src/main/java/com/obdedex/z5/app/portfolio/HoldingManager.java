/*
 * Keeps the in-memory list of stock holdings and keeps it in step with trade reports, price ticks
 * and delivery changes. onTradeRecord sends buy reports (type 1) to applyTrade, which merges into
 * a matching holding or adds a new one, and all other reports to closePosition, which shrinks or
 * removes one. updateMarketPrice reprices holdings from ticks and sends the summed profit to
 * TradeFragment. Most changes are followed by dispatcher messages to the trade, open-order and
 * delivery screens. parsePositions or setPositions replaces the whole list.
 */
package com.obdedex.z5.app.portfolio;


import com.obdedex.app.activity.DeliveryActivity;
import com.obdedex.app.activity.OpenOrderActivity;
import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.fragment.TradeFragment;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.model.ExecutionRecord;
import com.obdedex.z5.app.parse.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HoldingManager {

	/**
	 * Left package-visible because OpenOrderLoader reads manager.application on its own thread.
	 */
	MyApplication application;
	/**
	 * New holdings go in at index 0. parsePositions swaps in a fresh list sorted with StockHolding
	 * as the comparator.
	 */
	private List positions;
	
	public HoldingManager(MyApplication application) {
		this.application = application;
		this.positions = new ArrayList();
	}

	/**
	 * Buys keep a weighted average cost: 10 lots at 5.0 plus 10 at 7.0 gives (50+70)/20 = 6.0 over
	 * 20 lots. Sells take the sold value out the same way: 20 at 6.0 less 5 at 8.0 gives
	 * (120-40)/15 ≈ 5.33 over 15. Profit is then (latest - cost) * quantity, or 0 while no latest
	 * price is known.
	 */
	private void updatePosition(ExecutionRecord tradeRecord, StockHolding holding,boolean isBuy) {

		if (isBuy) {
			holding.setCostPrice((holding.getQuantity() * holding.getCostPrice() + tradeRecord.getExecutionLots()
					* tradeRecord.getExecutionPrice()) / (holding.getQuantity() + tradeRecord.getExecutionLots()));
			holding.setQuantity(holding.getQuantity() + tradeRecord.getExecutionLots());
			if(holding.getStatus() == 0){
				// Available lots only grow with the buy while status is 0; addPosition sets status
				// from the quote's trade cycle type.
				holding.setAvailableLots(holding.getAvailableLots() + tradeRecord.getExecutionLots());
			}

		} else {
			holding.setCostPrice((holding.getQuantity() * holding.getCostPrice() - tradeRecord.getExecutionLots()
					* tradeRecord.getExecutionPrice()) / (holding.getQuantity() - tradeRecord.getExecutionLots()));
			holding.setQuantity(holding.getQuantity() - tradeRecord.getExecutionLots());
		}
		
		
		holding.setProfit(holding.getLatestPrice() == 0 ? 0 : (holding.getLatestPrice() - holding.getCostPrice())
				* holding.getQuantity());

	}

	/**
	 * Only the first holding with the same stock code is updated. With no match, a new holding is
	 * created from the report.
	 */
	private void applyTrade(ExecutionRecord tradeRecord, boolean isBuy) {

		for (int i = 0; i < positions.size(); i++) {
			StockHolding holding = (StockHolding) positions.get(i);
			if (tradeRecord.getSymbol().equals(((StockHolding) positions.get(i)).getStockCode())) {
				updatePosition(tradeRecord, holding,isBuy);
				return;
			}
		}
		addPosition(tradeRecord);
	}

	/**
	 * Cost and latest price both start at the fill price, so profit starts at 0. createTime takes
	 * the open order id, and applyDelivery later finds the holding by comparing createTime with a
	 * trade record's finish time.
	 */
	private void addPosition(ExecutionRecord tradeRecord) {

		StockHolding holding = new StockHolding();
		holding.setStockName(tradeRecord.getProductName());
		holding.setQuantity(tradeRecord.getExecutionLots());
		holding.setAvailableLots(tradeRecord.getExecutionLots());
		holding.setUsedLots(0);
		holding.setCostPrice(tradeRecord.getExecutionPrice());
		holding.setLatestPrice(tradeRecord.getExecutionPrice());
		holding.setProfit(0);
		holding.setCreateTime(tradeRecord.getOpenOrderId());

		holding.setStockCode(tradeRecord.getSymbol());
		holding.setProductId(tradeRecord.getProductId());
		// With no quote for the product id, decimals and status both fall back to 0 and available
		// lots stay at the filled lots.
		Quote quote = application.getProductManager().findById(holding.getProductId());
		if (quote != null) {
			holding.setDecimals(quote.getDecimals());
			if(quote.getTradeCycleLimitType() != 0){
				// A nonzero trade cycle type resets available lots to 0 instead of the
				// filled lots.
				holding.setAvailableLots(0);
			}
			holding.setStatus(quote.getTradeCycleLimitType());
		}else{
			holding.setDecimals(0);
			holding.setStatus(0);
		}

		positions.add(0, holding);

	}

	/**
	 * Each holding with the report's symbol is dropped when its quantity equals the filled lots,
	 * and otherwise reduced through updatePosition. When no symbol matches, nothing is added.
	 */
	private void closePosition(ExecutionRecord tradeRecord, boolean isBuy) {

		for (int i = 0; i < positions.size(); i++) {

			StockHolding holding = (StockHolding) positions.get(i);
			if (holding.getStockCode().equals(tradeRecord.getSymbol())) {
				if (holding.getQuantity() == tradeRecord.getExecutionLots()) {
					positions.remove(i);
				} else {
					updatePosition(tradeRecord, holding, isBuy);
				}
			}
		}
		return;
	}
	
	/**
	 * Returns the first holding whose stock code equals the symbol, or null.
	 */
	public StockHolding findPosition(String symbol){
		for (int i = 0; i < positions.size(); i++) {
			if (((StockHolding) positions.get(i)).getStockCode().equals(symbol)) {
				return (StockHolding) positions.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the list object itself, so callers that change it change the manager's state.
	 */
	public List getPositions() {
		return positions;
	}
	
	//根据产品id筛选持仓
	public List filterPositions(Boolean sortOrder, Integer productId) {
		List containedItems = new ArrayList();
		for (int j = 0; j < positions.size(); j++) {
			StockHolding holding = (StockHolding) positions.get(j);
			// A null product id returns every holding. The sortOrder argument is not used.
			if (productId == null || productId.intValue() == holding.getProductId()) {
				containedItems.add(holding);
			}
		}
		return containedItems;
	}

	/**
	 * Matches by product id rather than symbol and touches only the first match. A quantity that
	 * reaches exactly 0 removes the holding. Any exception sends code 3 to OpenOrderActivity
	 * instead of the usual refresh messages.
	 */
	@SuppressWarnings("unchecked")
	public void reducePositionQuantity(int productId, int executionLots) {
		try {
			for (int i = 0; i < positions.size(); i++) {
				StockHolding item = (StockHolding) positions.get(i);
				if (item.getProductId() == productId) {
					int newSize = item.getQuantity() - executionLots;
					if (newSize == 0 ) {
						positions.remove(i);
					} else {
						((StockHolding) positions.get(i)).setQuantity(newSize);
					}
					
					application.getMessageDispatcher().sendEmptyMessage2(ProductTradeActivity.class, 4);
					application.getMessageDispatcher().sendEmptyMessage2(OpenOrderActivity.class, 4);
					application.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 501);
					break;
				}
			}
		} catch (Exception e) {
			application.getMessageDispatcher().sendEmptyMessage2(OpenOrderActivity.class, 3);
			e.printStackTrace();
		}
	}

	/**
	 * Changes only available lots on the first holding with this product id, adding number when
	 * subscribing and subtracting it otherwise. Quantity is left as it is.
	 */
	@SuppressWarnings("unchecked")
	public void adjustPositionAvailable(int productId, int number, boolean isSubscribe) {

		for (int i = 0; i < positions.size(); i++) {
			if (((StockHolding) positions.get(i)).getProductId() != productId)
				continue;
			if (isSubscribe) {
				((StockHolding) positions.get(i)).setAvailableLots(((StockHolding) positions.get(i)).getAvailableLots() + number);
			} else {
				((StockHolding) positions.get(i)).setAvailableLots(((StockHolding) positions.get(i)).getAvailableLots() - number);
			}
			
			application.getMessageDispatcher().sendEmptyMessage2(ProductTradeActivity.class, 4);
			application.getMessageDispatcher().sendEmptyMessage2(OpenOrderActivity.class, 4);
			application.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 101);
			break;
		}

		return;
	}

	/**更新持仓最新价格*/
	@SuppressWarnings("unchecked")
	public void updateMarketPrice(Tick tick) {

		if (positions == null)
			return;
		// totalProfit adds up the profit of every holding, not only the one the tick repriced, so
		// the figure sent to TradeFragment covers the whole list.
		double totalProfit = 0;
		double newPirce = tick.getPrice();

		for (int i = 0; i < positions.size(); i++) {
			StockHolding holding;
			try {
				holding = (StockHolding) positions.get(i);
			} catch (Exception e) {
				continue;
			}
			if (holding.getStockCode().equals(tick.getSymbol())) {
				holding.setLatestPrice(newPirce);
				holding.setProfit(holding.getLatestPrice() == 0 ? 0 : (holding.getLatestPrice() - holding.getCostPrice())
						* holding.getQuantity());
				
				//给各个活动发送消息
				application.getMessageDispatcher().sendEmptyMessage2(OpenOrderActivity.class, 101);
				application.getMessageDispatcher().sendEmptyMessage2(ProductTradeActivity.class, 101);
				application.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 501);
			}
			
			totalProfit += holding.getProfit();
		}
		
		//给资金操作界面发送消息
		application.getMessageDispatcher().sendObjectMessage(TradeFragment.class, 5, totalProfit);
	}

	@SuppressWarnings("unchecked")
	public void applyDelivery(TradeRecord tradeRecord, boolean isBuy) {

		for (int i = 0; i < positions.size(); i++) {
			// Only the first holding whose createTime equals the record's finish time is changed.
			// With no match, no messages are sent.
			if (((StockHolding) positions.get(i)).getCreateTime() == tradeRecord.getFinishTime()) {
				int availableLots = ((StockHolding) positions.get(i)).getAvailableLots();
				if (isBuy) {
					availableLots += tradeRecord.getVolume();
				} else {
					availableLots -= tradeRecord.getVolume();
				}
				
				((StockHolding) positions.get(i)).setAvailableLots(availableLots);
				
				application.getMessageDispatcher().sendEmptyMessage2(ProductTradeActivity.class, 101);
				application.getMessageDispatcher().sendEmptyMessage2(OpenOrderActivity.class, 101);
				application.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 101);
				break;
			}
		}
	}

	/** 成交回报进来时候，需要刷新各个对应的持仓列表*/
	public void onTradeRecord(ExecutionRecord tradeRecord) {
		// Any report type other than 1 is handled as a sell. The refresh messages below go out
		// even when no holding matched.
		if (tradeRecord.getTradeRecordType() == 1) {
			//是买入操作
			applyTrade(tradeRecord, true);
		} else {
			//是卖出操作
			closePosition(tradeRecord, false);
		}
		
		application.getMessageDispatcher().sendEmptyMessage2(ProductTradeActivity.class, 4);
		application.getMessageDispatcher().sendEmptyMessage2(OpenOrderActivity.class, 4);
		application.getMessageDispatcher().sendEmptyMessage2(DeliveryActivity.class, 501);
	}

	/**
	 * Returns at once. The result reaches callback on the loader's thread, and positions are not
	 * changed here. status is sent as the request's orderId and pageNo as its offset.
	 */
	public void loadOpenOrders(Integer status, Integer pageNo, Integer rowCount, ResultCallback callback) {
		new OpenOrderLoader(this, status, pageNo, rowCount, callback).start();
	}

	public void setPositions(List positions) {
		this.positions = positions;
	}

	/**
	 * A nonzero code shows the server's message and keeps the current list. Any parsing failure
	 * shows a fixed toast instead.
	 */
	public void parsePositions(String resDesc) {
		try {
			JSONObject jsonObject = new JSONObject(resDesc);
			if (resDesc == null || jsonObject.getInt("code") != 0) {
				application.postToast(jsonObject.getString("message"));
			} else {
				positions =  JsonParser.parsePositions(resDesc);
				Collections.sort(positions, new StockHolding());
			}
		} catch (Exception e) {
			application.postToast("加载在手订单失败");
			e.printStackTrace();
		}
	}
}
