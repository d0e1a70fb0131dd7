/*
 * Caches the subject, content and start-date views of one notice row.
 */
package com.obdedex.z5.app.adapter;

import android.widget.TextView;

class NoticeViewHolder {
	TextView subjectView;
	TextView contentView;
	TextView dateStartView;
	final NoticeAdapter adapter;

	NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
