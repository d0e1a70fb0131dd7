/*
 * Holds a system notice's title, subtitle, publish timestamp, content, author and location, and
 * gives the timestamp as formatted text.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;

import com.obdedex.z5.app.parse.DateFormatter;

/**
 * 系统公告
 */

public class Notice implements Serializable {

	private String title;

	private String subtitle;
	
	/** 发布时间 **/
	private long timestamp;

	/** 公告内容 **/
	private String content;

	private String author;

	private String location;

	public String getContent() {
		return content;
	}
	
	/**
	 * No getter returns the raw timestamp; readers get it only as text from getFormattedTimestamp.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Unlike the "MM-dd HH:mm" pattern used by the other models, this pattern puts the year before
	 * the month and day.
	 */
	public String getFormattedTimestamp() {
		return DateFormatter.format(this.timestamp, "yyy-MM-dd HH:mm"); 
	}
}
