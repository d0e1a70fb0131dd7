/*
 * Supplies getConvertView to the TreeListAdapter base. It fills a row for one tree node with the
 * node's icon, the agent report's username and the report's amount.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.AgentReport;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.tree.TreeListAdapter;
import com.obdedex.z5.app.tree.TreeNode;

import java.util.List;

public class TreeNodeAdapter extends TreeListAdapter {
	/**
	 * Passes the list view, context, data and level straight to the base constructor and rethrows
	 * its IllegalAccessException.
	 */
	public TreeNodeAdapter(ListView listView, Context context, List data, int level)
			throws IllegalAccessException {
		super(listView, context, data, level);
	}

	@Override
	public View getConvertView(final TreeNode node, int position, View convertView, ViewGroup parent) {

		TreeNodeHolder holder;
		if (convertView == null) {
			// inflater comes from the base class; inflating with parent and attach set to false
			// gives the row the parent's layout params without adding it.
			convertView = inflater.inflate(R.layout.listitem_tree, parent, false);
			holder = new TreeNodeHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			holder.labelView = (TextView) convertView.findViewById(R.id.id_treenode_label);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (TreeNodeHolder) convertView.getTag();
		}

		// -1 means the node has no icon
		if (node.getIconId() == -1) {
			// INVISIBLE rather than GONE keeps the icon's space in the row layout.
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(node.getIconId());
		}

		// Every node's data must be an AgentReport, or this cast throws ClassCastException.
		AgentReport agentReport = (AgentReport) node.getData();
		holder.labelView.setText(agentReport.getUsername());
		holder.textView.setText(NumberFormatter.format(agentReport.getAmount(), 2));
		return convertView;
	}
}
