/*
 * Plain holder for one fund account's identity, card and limit values, with no logic beyond field
 * access. In the shown flow, the login task stores a parsed instance on the activity and reads
 * isBinding to pick the page. The transfer task reads getTsUserId for each request, and the
 * remaining fields are only set.
 */
package com.obdedex.app.fundmanage;

/**
 * Holds one fund account's details and limits. Only some fields have getters; idNo, idType,
 * minKeepFreeMargin, activeDepositAmount, displayName, username and haveFundPassword are
 * write-only here.
 */
public class FundAccountICBC {
	private String idNo;
	private String idType;
	/**
	 * The withdrawal and deposit limits are stored as given, and no setter checks that a minimum
	 * stays below its maximum. Any limit that is never set reads as 0.0.
	 */
	private double minWithdrawalAmount;
	private double maxWithdrawalAmount;
	private double minKeepFreeMargin;
	private double minDepositAmount;
	private double maxDepositAmount;
	private double activeDepositAmount;
	/**
	 * Stored by setTsUserId and sent as "tsUserId" in transfer requests.
	 */
	private int tsUserId;
	private boolean haveFundPassword;
	/**
	 * Defaults to false until setBinding runs. The login task shows the sign page when it is false
	 * and the deposit page when it is true.
	 */
	private boolean binding;
	/**
	 * The card and bank strings stay null until they are set, so getCardNo and getBankCode can
	 * return null.
	 */
	private String bankCode;
	private String displayName;
	private String cardNo;
	private String username;

	public void setMaxWithdrawalAmount(double maxWithdrawalAmount) {
		this.maxWithdrawalAmount = maxWithdrawalAmount;
	}

	public void setMaxDepositAmount(double maxDepositAmount) {
		this.maxDepositAmount = maxDepositAmount;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The parameter is the server's tsUserId; stored unchanged.
	 */
	public void setTsUserId(int tsUserId) {
		this.tsUserId = tsUserId;
	}

	public void setHaveFundPassword(boolean haveFundPassword) {
		this.haveFundPassword = haveFundPassword;
	}

	public void setBinding(boolean binding) {
		this.binding = binding;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setMinDepositAmount(double minDepositAmount) {
		this.minDepositAmount = minDepositAmount;
	}

	public void setMinWithdrawalAmount(double minWithdrawalAmount) {
		this.minWithdrawalAmount = minWithdrawalAmount;
	}

	public void setMinKeepFreeMargin(double minKeepFreeMargin) {
		this.minKeepFreeMargin = minKeepFreeMargin;
	}

	public void setActiveDepositAmount(double activeDepositAmount) {
		this.activeDepositAmount = activeDepositAmount;
	}

	public boolean isBinding() {
		return binding;
	}

	public double getMinDepositAmount() {
		return minDepositAmount;
	}

	public double getMinWithdrawalAmount() {
		return minWithdrawalAmount;
	}

	public double getMaxDepositAmount() {
		return maxDepositAmount;
	}

	public double getMaxWithdrawalAmount() {
		return maxWithdrawalAmount;
	}

	public int getTsUserId() {
		return tsUserId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getBankCode() {
		return bankCode;
	}

}
