/*
 * Holds one agent report row: the user's id and username, the parent agent's id and username, a
 * display name, a level and an amount, with annotations marking the key fields. Most fields can
 * only be set; only username and amount have getters, and toString prints the rest.
 */
package com.obdedex.z5.app.model;

import com.obdedex.z5.app.annotation.ForeignKey;
import com.obdedex.z5.app.annotation.PrimaryKey;
import com.obdedex.z5.app.annotation.SelfReference;
import com.obdedex.z5.app.annotation.UniqueKey;

/**
 * 代理报表
 */
public class AgentReport {

	@PrimaryKey
	private int userId ;
	
	@ForeignKey
	private int parentAgentId ;
	
	private String parentAgentUsername ;
	
	private String displayName ;
	
	@UniqueKey
	private String username ;
	
	private int level ;
	
	private double amount ;

	/**
	 * Points at the instance itself; toString leaves it out, so printing a report does not recurse
	 * through it.
	 */
	@SelfReference
	private AgentReport self = this ;
	
	public String getUsername() {
		return username;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setParentAgentUsername(String parentAgentUsername) {
		this.parentAgentUsername = parentAgentUsername;
	}

	public double getAmount() {
		return amount;
	}

	public void setParentAgentId(int parentAgentId) {
		this.parentAgentId = parentAgentId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "AgentReport [ userId=" + userId + ", parentAgentId="
				+ parentAgentId + ", parentAgentUsername="
				+ parentAgentUsername + ", displayName=" + displayName
				+ ", username=" + username + ", level=" + level + ", amount="
				+ amount + "]";
	}
}
