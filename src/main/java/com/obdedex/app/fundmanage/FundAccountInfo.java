/*
 * Carries one fund account's limits, identity and card details between parsing and the screens
 * that read them. Values are stored exactly as given, with no checks on range, sign or null, so a
 * maximum may be below its minimum if the source says so. Instances are mutable and
 * unsynchronized, so every caller sees whatever state was last set.
 */
package com.obdedex.app.fundmanage;

/**
 * Plain holder for the fund account fields parsed from the server. Primitives default to false or
 * 0 until set. Some fields, such as idType, activeDepositAmount and minKeepFreeMargin, have
 * setters but no getters here. binding is write-only in this class.
 */
public class FundAccountInfo {
	
	private boolean binding;

    /**
     * The limits are kept as doubles, so amounts such as 0.1 are held in binary floating point and
     * may not compare exactly.
     */
    private double minWithdrawalAmount;
    private double maxWithdrawalAmount;
    private double activeDepositAmount;
    private double maxDepositAmount;
    private double minKeepFreeMargin;
    private double minAmount;

    /**
     * Identity and card strings stay null until their setters are called; nothing here trims or
     * validates them.
     */
    private String idNo;
    private String idType;
    private String depositCardNo;
    private String username;
    private String displayName;
    private String withdrawalCardNo;

    private boolean haveFundPassword;
    private int tsUserId;
    
    public String getIdNo() {
        return idNo;
    }

    public void setMinWithdrawalAmount(double minWithdrawalAmount) {
        this.minWithdrawalAmount = minWithdrawalAmount;
    }

    /**
     * Stores the id without validation; zero or negative values are accepted as they are.
     */
    public void setTsUserId(int tsUserId) {
        this.tsUserId = tsUserId;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public int getTsUserId() {
        return tsUserId;
    }

    /**
     * Stores the upper withdrawal limit as given; nothing checks it against minWithdrawalAmount.
     */
    public void setMaxWithdrawalAmount(double maxWithdrawalAmount) {
        this.maxWithdrawalAmount = maxWithdrawalAmount;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setHaveFundPassword(boolean haveFundPassword) {
        this.haveFundPassword = haveFundPassword;
    }

    public double getMinWithdrawalAmount() {
        return minWithdrawalAmount;
    }

    public void setMinKeepFreeMargin(double minKeepFreeMargin) {
        this.minKeepFreeMargin = minKeepFreeMargin;
    }

    public void setDepositCardNo(String depositCardNo) {
        this.depositCardNo = depositCardNo;
    }

    public String getDepositCardNo() {
        return depositCardNo;
    }

    public void setWithdrawalCardNo(String withdrawalCardNo) {
        this.withdrawalCardNo = withdrawalCardNo;
    }

    /**
     * Stores the deposit cap as given; like the other limits, it is not compared with any minimum.
     */
    public void setMaxDepositAmount(double maxDepositAmount) {
        this.maxDepositAmount = maxDepositAmount;
    }

    public double getMaxWithdrawalAmount() {
        return maxWithdrawalAmount;
    }

    public void setActiveDepositAmount(double activeDepositAmount) {
        this.activeDepositAmount = activeDepositAmount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isHaveFundPassword() {
        return haveFundPassword;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public String getWithdrawalCardNo() {
        return withdrawalCardNo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getMaxDepositAmount() {
        return maxDepositAmount;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns minAmount as stored, with no rounding.
     */
    public double getMinAmount() {
        return minAmount;
    }

}
