/*
 * Serializable snapshot of an open position: id, floating and realised profit, margin, direction,
 * product name, two long time values and a raw list of legs. Every field can be set, and every
 * field except floatProfit can be read back.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;
import java.util.List;

public class PositionInfo implements Serializable{
    private int positionId;
    /**
     * floatProfit and profit are kept apart; getProfit returns only profit, and floatProfit has no
     * getter.
     */
    private double floatProfit;
    private double profit;
    private long createTime;
    private long updateTime;
    private double margin;
    /**
     * direction is a bare int with no named values defined here.
     */
    private int direction;
    private String productName;
    /**
     * Raw List, so element types are unchecked and readers must cast; setLegs keeps the caller's
     * reference, so later changes to that list show through getLegs.
     */
    private List legs;
    
    public int getPositionId() {
        return positionId;
    }
    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
    public long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public double getMargin() {
        return margin;
    }
    public void setMargin(double margin) {
        this.margin = margin;
    }
    public int getDirection() {
        return direction;
    }
    public void setDirection(int direction) {
        this.direction = direction;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public List getLegs() {
        return legs;
    }
    public void setLegs(List legs) {
        this.legs = legs;
    }
	public void setFloatProfit(double floatProfit) {
		this.floatProfit = floatProfit;
	}
	public void setProfit(double profit) {
		this.profit = profit;
	}
	public double getProfit() {
		return profit;
	}
    
    
}
