/*
 * Serializable holder for an announcement: a numeric type, title, icon URL, link and body text,
 * all filled through setters, with only type and content readable back through getters.
 */
package com.obdedex.z5.app.model;

import java.io.Serializable;

public class Announcement implements Serializable {
	private int type;
	private String title;
	private String iconUrl;
	private String link;
	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

}
