/*
 * Toggles a product in the favorites edit selection when its row is tapped, then flips the row's
 * checkbox.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.Quote;

class ProductCollectionItemClickListener implements
		AdapterView.OnItemClickListener {

	final ProductCollectionEditActivity activity;
	
	ProductCollectionItemClickListener(ProductCollectionEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		// The list has a header row, so position 1 maps to items index 0.
		Quote product = (Quote) activity.items.get(position - 1);
		// getCollected is read as the current collected state: true removes the product, false adds
		// it.
		if (product.getCollected())
			activity.app.favoriteManager.selectItem(product.getName());
		else
			activity.app.favoriteManager.toggleSelection(product.getName());

		CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		// The checkbox shows the opposite of the collected flag, as read after the manager call.
		cb.setChecked(!product.getCollected());
	}

}
