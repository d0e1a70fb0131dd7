package com.obdedex.app.fundmanage;

/**
 * Holds one fund account's details and balances. Only some fields have getters; ownerName,
 * accountNo, balance details like profit and frozenAmount, phone, remark and loggedIn are
 * write-only here.
 */
public class FundAccountICBC {
	private String ownerName; // 户主姓名
	private String accountNo; // 基金账号
	private double balance; // 资金余额
	private double marketValue; // 市值
	private double profit; // 盈亏
	private double availableBalance; // 可用金额
	private double dailyGain; // 日收益
	private double frozenAmount; // 冻结金额
	/**
	 * Stored by setAccountId and sent as "tsUserId" in transfer requests.
	 */
	private int accountId;
	private boolean loggedIn;
	private boolean fundOpened;
	private String fundAccountId;
	private String phone;
	private String fundCode; // 所管理的基金对象
	private String remark;

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public void setDailyGain(double dailyGain) {
		this.dailyGain = dailyGain;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFundAccountId(String fundAccountId) {
		this.fundAccountId = fundAccountId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The parameter is the server's tsUserId; it is stored as accountId unchanged.
	 */
	public void setAccountId(int tsUserId) {
		this.accountId = tsUserId;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public void setFundOpened(boolean fundOpened) {
		this.fundOpened = fundOpened;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public void setFrozenAmount(double frozenAmount) {
		this.frozenAmount = frozenAmount;
	}

	public boolean isFundOpened() {
		return fundOpened;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public double getBalance() {
		return balance;
	}

	public double getDailyGain() {
		return dailyGain;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public int getAccountId() {
		return accountId;
	}

	public String getFundCode() {
		return fundCode;
	}

	public String getFundAccountId() {
		return fundAccountId;
	}

}
