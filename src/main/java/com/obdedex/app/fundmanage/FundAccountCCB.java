/*
 * Plain data holder for one bank-linked fund account: user id, real name, bank code, card number,
 * three flags and deposit and withdrawal limits. Callers fill it through the setters and read it
 * through the getters. binding and active have setters but no getters, so toString is the only way
 * they are read back.
 */
package com.obdedex.app.fundmanage;

public class FundAccountCCB {
	private int tsUserId;
	private String realName;
	private String bankCode;
	private String cardNo;
	/**
	 * Written by setBinding and setActive, and read back only by toString.
	 */
	private boolean binding;	
	private boolean active;		
	private boolean haveFundPassword;
	/**
	 * The four limits are plain doubles with no check that min <= max, and they stay 0.0 until
	 * their setters run.
	 */
	private double minWithdrawalAmount;
	private double maxWithdrawalAmount;
	private double maxDepositAmount;
	private double minDepositAmount;
	public String getRealName() {
		return realName;
	}
	public void setMinWithdrawalAmount(double minWithdrawalAmount) {
		this.minWithdrawalAmount = minWithdrawalAmount;
	}
	public void setTsUserId(int tsUserId) {
		this.tsUserId = tsUserId;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setBinding(boolean isBinding) {
		this.binding = isBinding;
	}
	public int getTsUserId() {
		return tsUserId;
	}
	public void setMaxWithdrawalAmount(double maxWithdrawalAmount) {
		this.maxWithdrawalAmount = maxWithdrawalAmount;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setActive(boolean isActive) {
		this.active = isActive;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setMaxDepositAmount(double maxDepositAmount) {
		this.maxDepositAmount = maxDepositAmount;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setHaveFundPassword(boolean isHaveFundPassword) {
		this.haveFundPassword = isHaveFundPassword;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setMinDepositAmount(double minDepositAmount) {
		this.minDepositAmount = minDepositAmount;
	}
	public boolean isHaveFundPassword() {
		return haveFundPassword;
	}
	public double getMinWithdrawalAmount() {
		return minWithdrawalAmount;
	}
	public double getMaxWithdrawalAmount() {
		return maxWithdrawalAmount;
	}
	public double getMaxDepositAmount() {
		return maxDepositAmount;
	}
	public double getMinDepositAmount() {
		return minDepositAmount;
	}
	/**
	 * The output labels the three flags with an "is" prefix, e.g. "isBinding=true,
	 * isActive=false".
	 */
	@Override
	public String toString() {
		return "FundAccountCCB [tsUserId=" + tsUserId + ", realName="
				+ realName + ", bankCode=" + bankCode + ", cardNo=" + cardNo
				+ ", isBinding=" + binding + ", isActive=" + active
				+ ", isHaveFundPassword=" + haveFundPassword
				+ ", minWithdrawalAmount=" + minWithdrawalAmount
				+ ", maxWithdrawalAmount=" + maxWithdrawalAmount
				+ ", maxDepositAmount=" + maxDepositAmount
				+ ", minDepositAmount=" + minDepositAmount + "]";
	}
	
}
