package com.obdedex.z5.app.model;

import java.io.Serializable;

/**
 * 资金管理方式: type (TP, CCB, PAB, ICBC), title and the fund server's base url.
 */
public class FundManageInfo implements Serializable {

	/**
	 * Fixed at 1; any change to the fields alters the serialized form under the same id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All three fields are set only by the constructor and have no setters.
	 */
	private String type;
	private String name;
	private String baseUrl;

	public FundManageInfo(String type, String name, String baseUrl) {
		this.type = type;
		this.name = name;
		this.baseUrl = baseUrl;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getBaseUrl() {
		return baseUrl;
	}
}
