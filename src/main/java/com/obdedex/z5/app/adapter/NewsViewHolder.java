/*
 * Caches the date and content views of one news row.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

class NewsViewHolder {
	TextView dateView;
	TextView contentView;
	final NewsAdapter adapter;

	NewsViewHolder(NewsAdapter adapter) {
		this.adapter = adapter;
	}
}
