/*
 * Serializable account object built from a username and password, which have no setters and stay
 * as constructed. A session token, user id, display name, funds, card number, consignee details
 * and a raw fund-config list are filled in later through setters. Balance, used margin and frozen
 * funds are exposed as two-place strings through NumberFormatter.
 */
package com.obdedex.z5.app.model;

import com.obdedex.z5.app.parse.NumberFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Trader implements Serializable {
	private int userId;
	private String username;
	private String password;
	private double balance;
	private double marginFree;
	private double marginUsed;
	private double frozen;
	private double floatProfitAndLoss;
	private String cardNo;
	private double discretionaryMarginUsed;
	private String displayName;
	private long dateCreate;
	private String consigneeName;
	private String consigneeAddress;
	private String consigneePhone;
	/**
	 * null until setSessionToken is called, because the constructor does not set it.
	 */
	private String sessionToken;
	/**
	 * Raw List stored by reference; null until setFundConfigs is called.
	 */
	private List fundConfigs;
	/**
	 * Command names the account may use in their VIP form (WTBIDBYMARGINVIP, WTASKBYORDERVIP); none
	 * by default.
	 */
	private List permissions = new ArrayList();
	
	/**
	 * Only the credentials are set here: numeric fields start at 0, the other strings at null, and
	 * permissions at an empty list.
	 */
	public Trader(String username,String password){
		this.username = username;
		this.password = password;
	}
	
    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setMarginUsed(double marginUsed) {
		this.marginUsed = marginUsed;
	}

	public void setFrozen(double frozen) {
		this.frozen = frozen;
	}

	public void setFundConfigs(List fundConfigs) {
		this.fundConfigs = fundConfigs;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * Returns the live list rather than a copy, so entries a caller adds become this trader's
	 * permissions.
	 */
	public List getPermissions() {
		return permissions;
	}

	public List getFundConfigs() {
		return fundConfigs;
	}

	/**
	 * Fixed two places, e.g. a balance of 1234.5 goes to formatDecimal with 2.
	 */
	public String formatBalance() {
		return NumberFormatter.formatDecimal(balance, 2);
	}

	public String formatMarginUsed() {
		return NumberFormatter.formatDecimal(marginUsed, 2);
	}

	public String formatFrozen() {
		return NumberFormatter.formatDecimal(frozen, 2);
	}

	@Override
	public String toString() {
		// Lists the money, card and consignee fields, but not sessionToken, fundConfigs or
		// permissions.
		return "Trader [username=" + username + ", password=" + password + ", userId=" + userId + ", balance=" + balance
				+ ", marginFree=" + marginFree + ", marginUsed=" + marginUsed + ", frozen=" + frozen + ", cardNo="
				+ cardNo + ", displayName=" + displayName + ", floatProfitAndLoss=" + floatProfitAndLoss
				+ ", discretionaryMarginUsed=" + discretionaryMarginUsed + ", dateCreate=" + dateCreate
				+ ", consigneeName=" + consigneeName + ", consigneeAddress=" + consigneeAddress + ", consigneePhone="
				+ consigneePhone + "]";
	}
}
