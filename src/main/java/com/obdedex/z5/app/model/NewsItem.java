/*
 * Represents a news item that sorts newest first and is identified by its id. compare delegates to
 * compareByTime, which orders larger time values first, while equals and hashCode both use only
 * itemId. getFormattedTime renders the time with the "MM-dd HH:mm" pattern.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;
import java.util.Comparator;

import com.obdedex.z5.app.parse.DateFormatter;

public class NewsItem implements Serializable, Comparator<NewsItem> {

	private int itemId;
	private String source;
	private String title;
	private long time;
	private String content;

	public NewsItem() {}

	/**
	 * Returns -1 when news1 is newer; e.g. with times 200 and 100, sorting with this comparator
	 * puts the 200 item first.
	 */
	public int compareByTime(NewsItem news1, NewsItem news2) {
		return news1.time > news2.time ? -1 : news1.time == news2.time ? 0 : 1;
	}
	
	public String getFormattedTime() {
		return DateFormatter.format(time, "MM-dd HH:mm");
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public int compare(NewsItem news1, NewsItem news2) {
		return compareByTime(news1, news2);
	}
	
	/**
	 * Equal when both are news items with the same id; hashCode matches.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof NewsItem && this.itemId == ((NewsItem)o).itemId;
	}

	@Override
	public int hashCode() {
		return itemId;
	}
}
