/*
 * Caches a tree row's icon, label and amount views so TreeNodeAdapter can rebind recycled rows.
 */
package com.obdedex.z5.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TreeNodeHolder {
	final TreeNodeAdapter adapter;
	ImageView icon;
	TextView labelView;
	TextView textView;

	TreeNodeHolder(TreeNodeAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
