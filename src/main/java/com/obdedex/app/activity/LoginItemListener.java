/*
 * Applies the server picked from the chooser by copying its label into the login screen's server
 * text and marking the matching list item as selected.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.OnItemChosenListener;
import com.obdedex.z5.app.model.SelectableItem;

import java.util.List;

class LoginItemListener implements OnItemChosenListener {

	final LoginActivity activity;
	final List list;
	
	LoginItemListener(LoginActivity activity, List list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onItemChosen(AdapterView parent, View view, int position,
			long id) {
		// The label is read from the row view's text, not from the list, so the matching below is
		// done by text.
		TextView tv = (TextView) view.findViewById(R.id.text);
		activity.serverText.setText(tv.getText().toString());
		
		for(Object obj : list) {
			SelectableItem item = (SelectableItem) obj;
			// Each item whose label equals the text is selected and every other item is cleared,
			// so duplicate labels would all stay selected.
			if(item.getLabel().equals(tv.getText().toString()))
				item.setSelected(true);
			else
				item.setSelected(false);	
		}
	}

}
