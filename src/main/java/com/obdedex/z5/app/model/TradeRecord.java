/*
 * Describes one trade record, with total and dealt quantities, price, deal amount, fee, volume,
 * category, status, stock and broker names and several times, and prepares them for display.
 * Prices and deal amounts are formatted with the record's precision, volume is shortened to units
 * of 万 (ten thousand) once it reaches 10000, and status together with the fill quantities picks a
 * status label. As a Comparator it sorts by sortKey, largest first.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Comparator;

import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.NumberFormatter;

public class TradeRecord implements Serializable, Comparator<TradeRecord> {

	private int recordId;
	
	private int totalQuantity ;
	
	private int dealtQuantity ;
	
	private double price ;
	
	private long createTime ;
	
	private double dealAmount ;
	
	private String brokerName ;
	
	private int category ;
	
	private int volume ;
	
	private double fee ;
	
	/**
	 * Decimal places for getFormattedPrice and getFormattedDealAmount; the four-argument
	 * constructor sets it, while the no-argument one leaves it at 0.
	 */
	private int precision ;

	private String stockName ;
	
	private String stockCode ;
	
	/** 委托单状态 **/
	private int status ;

	private long orderTime ;
	
	/** 成交时间 **/
	private long finishTime ;
	
	/** 排序用的序列号 **/
	private int sortKey ; 
	
	public TradeRecord(){}
	
	public int getTotalQuantity() {
		return totalQuantity;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setDealAmount(double dealAmount) {
		this.dealAmount = dealAmount;
	}

	/**
	 * Largest sortKey first; the same record or equal keys compare as 0.
	 */
	public int compareSortKey(TradeRecord t1,TradeRecord t2){
		return t1.sortKey > t2.sortKey ? -1 : t1.sortKey == t2.sortKey ? 0 : 1 ;
	}

	public void setTotalQuantity(int totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public int getDealtQuantity() {
		return dealtQuantity;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setDealtQuantity(int dealtQuantity) {
		this.dealtQuantity = dealtQuantity;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public double getDealAmount() {
		return dealAmount;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	/**
	 * Delegates to compareSortKey; the receiver's own fields are not read.
	 */
	@Override
	public int compare(TradeRecord t1, TradeRecord t2) {
		return compareSortKey(t1,t2);
	}
	
	public String getFormattedDealAmount(){
		return NumberFormatter.format(dealAmount,precision);
	}

	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	public int getStatus() {
		return status;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public long getFinishTime() {
		return finishTime;
	}

	/**
	 * Sets only the id, price, volume and precision; every other field keeps its default until a
	 * setter runs.
	 */
	public TradeRecord(int recordId, double price, int volume, int precision) {
		this.recordId = recordId;
		this.price = price;
		this.volume = volume;
		this.precision = precision;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getSortKey() {
		return sortKey;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getVolume() {
		return volume;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public String getFormattedVolume() {
		if (volume >= 10000) {
			// "#0.0#" keeps one or two decimals; e.g. 123456 becomes 12.3456 and prints as 12.35万,
			// and 10000 prints as 1.0万.
			return new DecimalFormat("#0.0#").format(volume / 10000d) + "万";
		} else {
			// Below 10000, including negative counts, the plain integer is shown.
			return volume + "";
		}
	}

	public double getPrice() {
		return price;
	}

	public String getFormattedPrice() {
		return NumberFormatter.format(price, precision);
	}
	
	public String getFormattedCreateTime(){
		return DateFormatter.format(createTime, "MM-dd HH:mm");
	}
	
	public int getRecordId() {
		return recordId;
	}

	public int getCategory() {
		return category;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockCode() {
		return stockCode;
	}
	
	/**
	 * Status 1 reads as 已挂 (placed) and 3 as 已撤 (cancelled); status 2 reads as 全部成交 (fully filled)
	 * only when dealtQuantity equals totalQuantity. Every other case, such as status 2 with 30 of
	 * 100 dealt or an unknown status like 0, falls to 部分成交 (partly filled).
	 */
	public String getStatusText(){
		String statusText ;
		if(status==1){
			statusText = "已挂" ;
		}
		else if(status==3){
			statusText = "已撤" ;
		}
		else if((status==2)&&(dealtQuantity==totalQuantity)){
			statusText = "全部成交" ;
		}
		else{
			statusText = "部分成交" ;
		}
		return statusText ;
	}
}
