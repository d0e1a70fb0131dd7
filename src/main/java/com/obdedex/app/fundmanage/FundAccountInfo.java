package com.obdedex.app.fundmanage;

/**
 * Plain holder for the fund account fields parsed from the server. Primitives default to false or
 * 0 until set. Some fields, such as fundCode, feeRate and profit, have setters but no getters
 * here. signed is write-only in this class.
 */
public class FundAccountInfo {
	
	private boolean signed;

    private double balance;
    private double netValue;
    private double feeRate;
    private double availableBalance;
    private double profit;
    private double minAmount;

    private String userId;
    private String fundCode;
    private String fundName;
    private String fundAccount;
    private String bankAccount;
    private String bankName;

    private boolean openAccount;
    private int accountStatus;
    
    public String getUserId() {
        return userId;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    /**
     * The deposit and balance tasks send this value as tsUserId.
     */
    public int getAccountStatus() {
        return accountStatus;
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setOpenAccount(boolean openAccount) {
        this.openAccount = openAccount;
    }

    public double getBalance() {
        return balance;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundName() {
        return fundName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public double getNetValue() {
        return netValue;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * LoginTask uses this to choose between the fund page and the password setup page.
     */
    public boolean getOpenAccount() {
        return openAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public double getMinAmount() {
        return minAmount;
    }

}
