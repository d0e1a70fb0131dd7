package com.obdedex.z5.app.tree;

import com.obdedex.match.xiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tree list: its id and parent id, its label and the datum it was built from, plus
 * the links to its parent and children and whether its children are shown.
 */
public class TreeNode {
	Object id;
	Object parentId;
	String label;
	Object data;
	TreeNode parent;
	/**
	 * Children keep the order their nodes had in the adapter's data list.
	 */
	List children = new ArrayList();
	boolean expanded;

	/**
	 * A root is level 0; each step down adds one.
	 */
	public int getLevel() {
		// Worked out on every call by walking the parent chain, so the cost grows with depth.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * -1 for a leaf, which has nothing to expand; otherwise the expanded or collapsed icon.
	 */
	public int getIconId() {
		if (isLeaf()) {
			return -1;
		}
		return expanded ? R.drawable.tree_expanded : R.drawable.tree_collapsed;
	}

	/**
	 * The value of the datum's @SelfReference field.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * Collapsing a node also collapses everything below it.
	 */
	void setExpanded(boolean expanded) {
		// Expanding sets only this node; children collapsed earlier stay collapsed.
		this.expanded = expanded;
		if (!expanded) {
			for (int i = 0; i < children.size(); i++) {
				((TreeNode) children.get(i)).setExpanded(false);
			}
		}
	}
}
