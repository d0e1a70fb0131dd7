/*
 * Handles a pick in the registration server list. The chosen row's text becomes the server label,
 * and each item in the shared list is marked selected only if its label equals that text.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.OnItemChosenListener;
import com.obdedex.z5.app.model.SelectableItem;

import java.util.List;

class RegistrationServerItemListener implements OnItemChosenListener {
	final RegistrationActivity activity;
	final List items;
	RegistrationServerItemListener(RegistrationActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}
	@Override
	public void onItemChosen(AdapterView parent, View view, int position, long id) {
		TextView textView = (TextView) view.findViewById(R.id.text);
		activity.serverTypeView.setText(textView.getText().toString());
		for (SelectableItem item : (List<SelectableItem>)this.items) {
			// Matching is by label text, not by position, so two items with the same label would
			// both end up selected.
			if (item.getLabel().equals(textView.getText().toString())) {
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
		}
	}
}
