/*
 * Label paired with a selection flag; the label is fixed at construction, since it has no setter,
 * while setSelected can change the flag at any time.
 */
package com.obdedex.z5.app.model;

public class SelectableItem {
	private String label;
	private boolean selected;

	public SelectableItem() {

	}

	public SelectableItem(String label, boolean isSelected) {
		this.label = label;
		this.selected = isSelected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getLabel() {
		return label;
	}

	public boolean getSelected() {
		return this.selected;
	}
}
