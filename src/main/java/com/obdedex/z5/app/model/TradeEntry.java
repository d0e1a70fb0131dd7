/*
 * Holds one trade entry: id, side, volume, fee, account name, state, channel and three long time
 * values. Start and end times are formatted as MM-dd HH:mm text through DateFormatter. Unlike the
 * quote and trader models, it does not implement Serializable.
 */
package com.obdedex.z5.app.model;

import com.obdedex.z5.app.parse.DateFormatter;

public class TradeEntry {
	private int recordId;
	/**
	 * side, state and channel are bare ints with no named constants defined here.
	 */
	private int side;
	private int volume;
	/**
	 * orderTime can be set, but this class has no getter or formatter for it.
	 */
	private long orderTime;
	private long startTime;
	private long endTime;
	private double fee;
	private String accountName;
	private int state;
	private int channel;

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The pattern carries no year, so entries a year apart format alike.
	 */
	public String formatStartTime() {
		return DateFormatter.formatTime(startTime, "MM-dd HH:mm");
	}

	public String formatEndTime() {
		return DateFormatter.formatTime(endTime, "MM-dd HH:mm");
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
}
