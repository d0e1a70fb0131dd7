/*
 * Carries one delivery application: its id, status code, creation and update times, product id and
 * name, a remark, the consignee's name, phone, address and message, an average price and a
 * delivery count. Values arrive through setters. The formatted getters pass the average price and
 * the creation time to NumberFormatter and DateFormatter for display, and toString prints every
 * field in raw form.
 */
package com.obdedex.z5.app.model;

import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.NumberFormatter;

public class DeliveryApplication {

	// 申请单号
	private int deliveryApplicationId ;
	
	// 申请单状态
	private int deliveryApplicationStatusType ;
	
	// 申请时间
	private long dateCreate ;
	
	// 产品序号
	private int productId ;
	
	// 产品名称
	private String productName ;
	
	// 备注
	private String remark ;
	
	// 收件人姓名
	private String consigneeName ;
	
	// 收件人手机号
	private String consigneePhone ;
	
	// 收件人地址
	private String consigneeAddress ;
	
	// 收件人留言
	private String consigneeRemark ;
	
	// 均价
	private double averagePrice ;
	
	// 更新时间
	private long dateUpdate ;
	
	// 交付数量
	private int deliveryCount ;

	public int getDeliveryCount() {
		return deliveryCount;
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setDeliveryCount(int deliveryCount) {
		this.deliveryCount = deliveryCount;
	}

	public void setDateUpdate(long dateUpdate) {
		this.dateUpdate = dateUpdate;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	/**
	 * Passes a fixed 2 as the decimals argument, whereas StockHolding formats its prices with its
	 * own decimals field.
	 */
	public String getFormattedAveragePrice(){
		return NumberFormatter.format(averagePrice,2);
	}

	public void setDeliveryApplicationId(int deliveryApplicationId) {
		this.deliveryApplicationId = deliveryApplicationId;
	}

	public void setDateCreate(long dateCreate) {
		this.dateCreate = dateCreate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getDeliveryApplicationId() {
		return deliveryApplicationId;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public void setDeliveryApplicationStatusType(int deliveryApplicationStatusType) {
		this.deliveryApplicationStatusType = deliveryApplicationStatusType;
	}

	/**
	 * Returns the raw int status code; this class maps it to no label, unlike
	 * CapitalFlow.getTypeName.
	 */
	public int getDeliveryApplicationStatusType() {
		return deliveryApplicationStatusType;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	/**
	 * The "MM-dd HH:mm" pattern carries the month, day, hour and minute but no year.
	 */
	public String getFormattedDateCreate(){
		return DateFormatter.format(dateCreate, "MM-dd HH:mm");
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public int getProductId() {
		return productId;
	}

	public void setConsigneeRemark(String consigneeRemark) {
		this.consigneeRemark = consigneeRemark;
	}

	public String getProductName() {
		return productName;
	}

	public String getRemark() {
		return remark;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public String getConsigneeRemark() {
		return consigneeRemark;
	}

	
	/**
	 * Prints the times and the average price unformatted, as their raw long and double values.
	 */
	@Override
	public String toString() {
		return "DeliveryApplication [deliveryApplicationId="
				+ deliveryApplicationId + ", deliveryApplicationStatusType="
				+ deliveryApplicationStatusType + ", dateCreate=" + dateCreate
				+ ", productId=" + productId + ", productName=" + productName
				+ ", remark=" + remark + ", consigneeName=" + consigneeName
				+ ", consigneePhone=" + consigneePhone + ", consigneeAddress="
				+ consigneeAddress + ", consigneeRemark=" + consigneeRemark
				+ ", averagePrice=" + averagePrice + ", dateUpdate="
				+ dateUpdate + ", deliveryCount=" + deliveryCount + "]";
	}
	
}
