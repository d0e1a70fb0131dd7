/*
 * Holds one trade order: its id, symbol, side, order price, average fill price, latest price,
 * note, stock and broker names, quantity, and creation, update and finish times. The time getters
 * format through DateFormatter with "MM-dd HH:mm", and the latest price is formatted with two
 * decimals. price, averagePrice and the raw updateTime have setters but no getters.
 */
package com.obdedex.z5.app.model;

import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.NumberFormatter;

public class TradeOrder {

	private int orderId ;//    委托号
	
	private String symbol ;
	
	/**
	 * Kept as a raw int code; this class maps it to no label.
	 */
	private int side ;//    交易方向
	
	private double price ;
	
	private double averagePrice ; //    成交均价
	
	private String note ;

	private String stockName ; 	//股票名称
	
	private String stockCode ; 	//股票代码
	
	private String brokerName ; 	//券商名称
	
	private double latestPrice ; 	//最新价
	
	private long createTime ;
	
	private long updateTime ;
	
	private long finishTime ;
	
	private int quantity ;
	
	/**
	 * The two decimals are fixed rather than tied to the stock, unlike StockHolding's price
	 * formatting.
	 */
	public String getFormattedLatestPrice(){
		return NumberFormatter.format(latestPrice,2);
	}

	public void setLatestPrice(double latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public String getFormattedCreateTime(){
		return DateFormatter.format(createTime, "MM-dd HH:mm");
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	
	public String getFormattedUpdateTime(){
		return DateFormatter.format(updateTime, "MM-dd HH:mm");
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}
	
	/**
	 * A finish time left at 0 is still formatted, giving whatever DateFormatter produces for time
	 * 0 rather than an empty string.
	 */
	public String getFormattedFinishTime(){
		return DateFormatter.format(finishTime, "MM-dd HH:mm");
	}

	public int getQuantity() {
		return quantity;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getSide() {
		return side;
	}

	public String getNote() {
		return note;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getBrokerName() {
		return brokerName;
	}

}
