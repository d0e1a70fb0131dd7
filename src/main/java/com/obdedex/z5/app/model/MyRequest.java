/*
 * Builds a request envelope and serializes it to JSON with Jackson. The three-argument constructor
 * stamps the current time, the platform "ANDROID", a random code, the protocol version constant,
 * and the static CLIENT_VERSION and LICENES values, so those statics must be set before a request
 * is built. toJson writes private fields as well, because field visibility is opened to ANY.
 */
package com.obdedex.z5.app.model;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

public class MyRequest {

	/**
	 * Copied into each new request when it is constructed, so a later change does not reach
	 * requests already built; it stays null until assigned.
	 */
	public static String LICENES ;
	
	public static int CLIENT_VERSION = 1;
	
	private static final int PROTOCAL_VERSION = 1;
	
	private long requestTime ;
	
	private String platform ;
	
	private int randomCode ;
	
	private String username ;
	
	private String method ;
	
	private Map args ;
	
	private int protocalVersion ;
	
	private int clientVersion ;
	
	private String license ;

	
	
	/**
	 * Leaves every field at its default, so the setters must fill in the request.
	 */
	public MyRequest(){  }
	
	public MyRequest(String method,Map args,String username){
		this.requestTime = System.currentTimeMillis() ;
		this.platform = "ANDROID" ;
		// nextInt(999) yields a value from 0 to 998.
		this.randomCode = (new Random()).nextInt(999) ;
		
		this.username = username ;
		this.method   = method ;
		this.args     = args ;
		
		this.protocalVersion = PROTOCAL_VERSION ;
		this.clientVersion = CLIENT_VERSION ;
		this.license = LICENES ;
	}
	
	
	public Map getArgs() {
		return args;
	}

	public int getClientVersion() {
		return clientVersion;
	}

	public String getLicense() {
		return license;
	}

	public String getMethod() {
		return method;
	}

	public String getPlatform() {
		return platform;
	}

	public int getProtocalVersion() {
		return protocalVersion;
	}

	public int getRandomCode() {
		return randomCode;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public String getUsername() {
		return username;
	}

	public void setArgs(Map args) {
		this.args = args;
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setProtocalVersion(int protocalVersion) {
		this.protocalVersion = protocalVersion;
	}

	public void setRandomCode(int randomCode) {
		this.randomCode = randomCode;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	public String toJson() throws IOException {
		ObjectMapper mapper = new ObjectMapper() ;
		// Jackson skips static fields, so LICENES and CLIENT_VERSION are not written directly;
		// their values travel in the license and clientVersion fields.
		mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
		String json = mapper.writeValueAsString(this) ;
		return json ;
	}
	
	
}
