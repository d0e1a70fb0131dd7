package com.obdedex.z5.app.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obdedex.z5.app.annotation.ForeignKey;
import com.obdedex.z5.app.annotation.PrimaryKey;
import com.obdedex.z5.app.annotation.SelfReference;
import com.obdedex.z5.app.annotation.UniqueKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of data as a tree. Each datum's annotated fields give its node's id (@PrimaryKey),
 * parent id (@ForeignKey), label (@UniqueKey) and datum (@SelfReference). A node whose parent id
 * is no other node's id is a root. Nodes above defaultExpandLevel start expanded; tapping a row
 * expands or collapses it.
 */
public abstract class TreeListAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/** Every node, roots first, each followed by its subtree. */
	private List allNodes;
	/** The nodes whose ancestors are all expanded: the rows shown. */
	private List visibleNodes;

	/**
	 * Data may come in any order; children can be listed before their parents. The constructor
	 * registers itself as the list's click listener, but the caller still sets the adapter.
	 */
	public TreeListAdapter(ListView listView, Context context, List data, int defaultExpandLevel)
			throws IllegalAccessException {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		List nodes = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			nodes.add(toNode(data.get(i)));
		}
		// Links every node to the node whose id is its parent id.
		for (int i = 0; i < nodes.size(); i++) {
			TreeNode node = (TreeNode) nodes.get(i);
			// Ids are matched with equals, so a parent id of another boxed type than the ids never
			// matches. That node then becomes a root.
			for (int j = 0; j < nodes.size(); j++) {
				TreeNode other = (TreeNode) nodes.get(j);
				// A node with a null id can be no one's parent, and a node is never its own
				// parent.
				if (other != node && other.id != null && other.id.equals(node.parentId)) {
					node.parent = other;
					other.children.add(node);
					break;
				}
			}
		}
		allNodes = new ArrayList();
		for (int i = 0; i < nodes.size(); i++) {
			TreeNode node = (TreeNode) nodes.get(i);
			if (node.parent == null) {
				// Roots keep their data order, and each is followed depth-first by its subtree.
				addSubtree(node, defaultExpandLevel);
			}
		}
		visibleNodes = filterVisible();
		listView.setOnItemClickListener(new TreeItemClickListener(this));
	}

	private TreeNode toNode(Object datum) throws IllegalAccessException {
		TreeNode node = new TreeNode();
		// Only fields declared on the datum's own class are read; inherited fields are ignored.
		Field[] fields = datum.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			field.setAccessible(true);
			if (field.getAnnotation(PrimaryKey.class) != null) {
				node.id = field.get(datum);
			} else if (field.getAnnotation(ForeignKey.class) != null) {
				node.parentId = field.get(datum);
			} else if (field.getAnnotation(UniqueKey.class) != null) {
				// The @UniqueKey field must hold a String, or this cast throws.
				node.label = (String) field.get(datum);
			} else if (field.getAnnotation(SelfReference.class) != null) {
				node.data = field.get(datum);
			}
		}
		return node;
	}

	private void addSubtree(TreeNode node, int defaultExpandLevel) {
		allNodes.add(node);
		// With defaultExpandLevel 1 only the roots start expanded; with 0 none do.
		node.expanded = node.getLevel() < defaultExpandLevel;
		for (int i = 0; i < node.children.size(); i++) {
			addSubtree((TreeNode) node.children.get(i), defaultExpandLevel);
		}
	}

	private List filterVisible() {
		List result = new ArrayList();
		for (int i = 0; i < allNodes.size(); i++) {
			TreeNode node = (TreeNode) allNodes.get(i);
			boolean shown = true;
			// A node shows only if every ancestor up to its root is expanded, not just its parent.
			for (TreeNode p = node.parent; p != null; p = p.parent) {
				if (!p.expanded) {
					shown = false;
					break;
				}
			}
			if (shown) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * A leaf has nothing to show or hide, so tapping it does nothing.
	 */
	void expandOrCollapse(int position) {
		TreeNode node = (TreeNode) visibleNodes.get(position);
		if (!node.isLeaf()) {
			node.setExpanded(!node.expanded);
			visibleNodes = filterVisible();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Indents each row by its node's level.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNode node = (TreeNode) visibleNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// This replaces any padding from the row layout. At 30 px per level, a level-2 node starts
		// 60 px in.
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent);
}
