package com.obdedex.z5.app.tree;

import android.view.View;
import android.widget.AdapterView;

/**
 * Expands or collapses the tapped node of a tree list.
 */
class TreeItemClickListener implements AdapterView.OnItemClickListener {
	final TreeListAdapter adapter;

	TreeItemClickListener(TreeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position is used directly as an index into the visible rows. The list must therefore
		// carry no header rows above them.
		adapter.expandOrCollapse(position);
	}
}
