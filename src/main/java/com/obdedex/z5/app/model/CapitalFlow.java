/*
 * Records one capital movement with its amount, type code, operator, time and note, and turns the
 * type code into a display label.
 */
package com.obdedex.z5.app.model;

public class CapitalFlow {

	private double amount ;
	
	private int type ;
	
	private String operator ;
	
	private long time ;
	
	private String note ;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public long getTime() {
		return time;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * Maps the four known codes 2001, 2002, 5002 and 5003 to labels for user deposit, user
	 * withdrawal, system deposit and system withdrawal; any other code, including the default 0,
	 * gets the "暂无类型" (no type) label.
	 */
	public String getTypeName(){
		String typeName ;
		switch (type) {
		case 2001:
			typeName = "用户入金" ;
			break;
		case 2002:
			typeName = "用户出金" ;
			break;
		case 5002:
			typeName = "系统入金" ;
			break;
		case 5003:
			typeName = "系统出金" ;
			break;
		default:
			typeName = "暂无类型" ;
			break;
		}
		return typeName ;
	}
	
}
