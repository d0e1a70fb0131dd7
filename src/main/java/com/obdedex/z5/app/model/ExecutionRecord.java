/*
 * Holds one executed trade as its setters fill it, and turns selected fields into display text
 * through DateFormatter and NumberFormatter. dateCreate becomes a month-day hour:minute string,
 * and executionPrice and the product of price and lots become two-place decimal strings. toString
 * dumps most fields in one line. Unlike most model classes beside it, it does not implement
 * Serializable, so passing it to an ObjectOutputStream throws NotSerializableException.
 */
package com.obdedex.z5.app.model;

import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.NumberFormatter;

public class ExecutionRecord {
	private int tradeRecordId;
	private String productName;
	private String symbol;
	private String displayName;
	private int productId;
	private int tradeRecordType;
	/**
	 * openOrderId is a long while listingOrderId is an int, so the two order ids have different
	 * ranges.
	 */
	private long openOrderId;
	private int listingOrderId;
	private double executionPrice;
	private double payment;
	private double commission;
	/**
	 * dateCreate and dateLastUpdate are long time values; only dateCreate has a formatter here,
	 * and dateLastUpdate is read raw through its getter.
	 */
	private long dateCreate;
	private long dateLastUpdate;
	private String remark;
	private int executionLots;
	private double listingPrice;

	/**
	 * Uses the pattern MM-dd HH:mm, which carries no year, so records from different years with
	 * the same month and day print alike.
	 */
	public String formatDateCreate() {
		return DateFormatter.formatTime(dateCreate, "MM-dd HH:mm");
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public void setTradeRecordId(int tradeRecordId) {
		this.tradeRecordId = tradeRecordId;
	}

	public void setDateCreate(long dateCreate) {
		this.dateCreate = dateCreate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getDateLastUpdate() {
		return dateLastUpdate;
	}

	public void setExecutionPrice(double executionPrice) {
		this.executionPrice = executionPrice;
	}

	public void setExecutionLots(int executionLots) {
		this.executionLots = executionLots;
	}

	public void setDateLastUpdate(long dateLastUpdate) {
		this.dateLastUpdate = dateLastUpdate;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getExecutionLots() {
		return executionLots;
	}

	public void setListingPrice(double listingPrice) {
		this.listingPrice = listingPrice;
	}

	public void setListingOrderId(int listingOrderId) {
		this.listingOrderId = listingOrderId;
	}

	public void setOpenOrderId(long openOrderId) {
		this.openOrderId = openOrderId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getExecutionPrice() {
		return executionPrice;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * Always two places; this class has no per-product decimals field.
	 */
	public String formatExecutionPrice() {
		return NumberFormatter.formatDecimal(executionPrice, 2);
	}

	public void setTradeRecordType(int tradeRecordType) {
		this.tradeRecordType = tradeRecordType;
	}

	@Override
	public String toString() {
		// Lists every field except remark, under the label TradeRecord rather than the class name.
		return "TradeRecord [tradeRecordId=" + tradeRecordId + ", commission=" + commission + ", dateCreate="
				+ dateCreate + ", dateLastUpdate=" + dateLastUpdate + ", displayName=" + displayName
				+ ", executionLots=" + executionLots + ", executionPrice=" + executionPrice + ", listingOrderId="
				+ listingOrderId + ", listingPrice=" + listingPrice + ", openOrderId=" + openOrderId + ", payment="
				+ payment + ", productId=" + productId + ", productName=" + productName + ", symbol=" + symbol
				+ ", tradeRecordType=" + tradeRecordType + "]";
	}

	/**
	 * executionLots is widened to double before the multiply, so there is no int overflow; e.g.
	 * price 12.5 and 3 lots give 37.5, which is then passed to formatDecimal with 2 places.
	 */
	public String formatExecutionAmount() {
		return NumberFormatter.formatDecimal(executionPrice * executionLots, 2);
	}

	public int getListingOrderId() {
		return listingOrderId;
	}

	public long getOpenOrderId() {
		return openOrderId;
	}

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getTradeRecordType() {
		return tradeRecordType;
	}

}
