/*
 * Serializable alert setting that ties a symbol and a product name to a numeric type and a double
 * value. After the four-argument constructor only value can change; the no-argument constructor
 * leaves both strings null and both numbers at 0.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;

public class WarningInfo implements Serializable {
	private String symbol;
	private int type;
	private double value;
	private String productName;
	
	public WarningInfo() {
		
	}
	
	public WarningInfo(String symbol,String productName, int type, double value) {
		this.symbol = symbol;
		this.productName = productName;
		this.type = type;
		this.value = value;
	}
	
	public String getSymbol() {
		return symbol;
	}
	public int getType() {
		return type;
	}
	public double getValue() {
		return value;
	}
	
	public String getProductName() {
        return productName;
    }

    public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "WarningInfo [symbol=" + symbol + ", type=" + type + ", value="
				+ value + ", productName=" + productName + "]";
	}
}
