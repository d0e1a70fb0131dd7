/*
 * Plain holder for one price level: price, quantity, timestamp, index, label and count, with a
 * formatter that shortens large quantities using 万.
 */
package com.obdedex.z5.app.model;

import java.text.DecimalFormat;

public class PriceLevel {
	private double price;
	private int quantity;
	private long timestamp;
	private int index;
	private String label;
	private int count;

	public PriceLevel() {

	}

	public PriceLevel(long timestamp, double price, String label, int quantity, int count) {
		this.timestamp = timestamp;
		this.price = price;
		this.label = label;
		this.quantity = quantity;
		this.count = count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getPrice() {
		return price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String formatQuantity() {
		// Above 10000 the quantity is divided by 10000 and printed with one or two decimals plus
		// 万, e.g. 25000 gives 2.5万 and 123456 gives 12.35万; 10000 or less prints as the plain
		// integer.
		return ((quantity > 10000) ? new DecimalFormat("#0.0#").format(quantity / 10000D) + "万" : ("" + quantity));
	}
}
