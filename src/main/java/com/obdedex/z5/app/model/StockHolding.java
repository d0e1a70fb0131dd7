/*
 * Models one stock position with its cost and latest prices, quantity, profit, lot counts, status
 * and times, and derives display values from them. Prices, total cost and market value are
 * formatted with the holding's own decimals, profit with two places, and the sign of the profit
 * picks one of three AppConfig colours. As a Comparator it orders holdings by lastTradeTime,
 * newest first.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;
import java.util.Comparator;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.parse.NumberFormatter;

public class StockHolding implements Serializable, Comparator<StockHolding> {

	/**
	 * Decimal places used by every formatter here except getFormattedProfit; it is 0 until
	 * setDecimals is called.
	 */
	private int decimals;
	private String stockCode;
	private String stockName;
	private int productId;
	private double costPrice;
	private double latestPrice;
	private int quantity;
	private double profit;
	private long lastTradeTime;
	private int availableLots;
	private long createTime;
	private int status ; // 交易状态
	private int usedLots ;
	
	public int getAvailableLots() {
		return availableLots;
	}

	/**
	 * Newest trade first; equal times compare as 0.
	 */
	public int compareByTradeTime(StockHolding sh1, StockHolding sh2) {
		int compareValue ;
		if(sh1.lastTradeTime>sh2.lastTradeTime){
			compareValue = -1;
		}
		else if(sh1.lastTradeTime==sh2.lastTradeTime){
			compareValue = 0;
		}
		else{
			compareValue = 1 ;
		}
		return compareValue ;
	}

	public void setAvailableLots(int availableLots) {
		this.availableLots = availableLots;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getUsedLots() {
		return usedLots;
	}

	public void setLatestPrice(double latestPrice) {
		this.latestPrice = latestPrice;
	}

	public void setUsedLots(int usedLots) {
		this.usedLots = usedLots;
	}

	public void setLastTradeTime(long lastTradeTime) {
		this.lastTradeTime = lastTradeTime;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Ignores the receiving instance, so any StockHolding can serve as the comparator for a list.
	 */
	@Override
	public int compare(StockHolding left, StockHolding right) {
		return compareByTradeTime(left, right);
	}

	public int getQuantity() {
		return quantity;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public double getProfit() {
		return profit;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}
	
	public String getFormattedProfit(){
		return NumberFormatter.format(profit,2);
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Zero profit, including an unset one, gets colorFlat; e.g. -3.5 gives colorFall and 2 gives
	 * colorRise.
	 */
	public int getTrendColor(){
		int color ;
		if(profit<0){
			color = AppConfig.colorFall;
		}
		else if(profit>0){
			color = AppConfig.colorRise;
		}
		else{
			color = AppConfig.colorFlat;
		}
		return color ;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getProductId() {
		return productId;
	}

	public String getStockCode() {
		return stockCode;
	}

	public double getLatestPrice() {
		return latestPrice;
	}

	public String getFormattedLatestPrice(){
		return NumberFormatter.format(latestPrice,decimals);
	}

	public int getStatus() {
		return status;
	}
	
	public double getCostPrice() {
		return costPrice;
	}

	public String getFormattedCostPrice(){
		return NumberFormatter.format(costPrice,decimals);
	}

	/**
	 * Multiplies quantity by costPrice; e.g. 100 shares at 12.5 gives 1250 before formatting.
	 */
	public String getFormattedTotalCost(){
		return NumberFormatter.format(quantity*costPrice,decimals);
	}

	/**
	 * Multiplies quantity by latestPrice; e.g. 100 shares at 13.2 gives 1320.
	 */
	public String getFormattedMarketValue(){
		return NumberFormatter.format(quantity*latestPrice,decimals);
	}
	
	public String getFormattedProfitRate(){
		// Gives profit as a percentage of total cost, formatted with the price decimals plus a "%"
		// sign; e.g. profit 70 on 100 shares at 12.5 is 70/1250*100 = 5.6. With zero quantity or
		// cost, the double division gives an infinite or NaN value instead of throwing.
		return NumberFormatter.format(profit/(quantity*costPrice)*100,decimals)+"%";
	}
}
