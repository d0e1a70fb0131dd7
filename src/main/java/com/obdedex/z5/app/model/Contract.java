/*
 * Serializable record of a contract: ids, category, unit, price, quantity, status, priority,
 * title, description and three long time values. Every one of the twelve fields has a setter.
 * Getters exist for quantity, status, category, contract id, deadline, title, description and end
 * time, while startTime, price, priority and unit can only be written.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;

public class Contract implements Serializable {

	private int contractId;
	private int categoryId;
	private int unit;
	/**
	 * startTime, endTime and deadline are bare longs, and nothing in this class fixes their unit
	 * or epoch.
	 */
	private long startTime;
	/**
	 * price is a double, so stored amounts carry binary floating-point rounding.
	 */
	private double price;
	private String title;
	private long endTime;
	private long deadline;
	private int status;
	private int priority;
	private int quantity;
	private String description;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getContractId() {
		return contractId;
	}

	public void setContractId(int contractId) {
		this.contractId = contractId;
	}

	public long getDeadline() {
		return deadline;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

}
