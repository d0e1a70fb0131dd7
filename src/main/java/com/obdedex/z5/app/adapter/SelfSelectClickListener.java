/*
 * Handles a tap on a search row's self-select toggle. It updates the application's favorite
 * manager, keyed by the product's name, then restyles only the held row view and shows a toast.
 * The adapter is not asked to redraw.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.model.Quote;

class SelfSelectClickListener implements View.OnClickListener {
	final ProductSearchAdapter adapter;
	final Quote product;
	final ProductSearchHolder holder;

	SelfSelectClickListener(ProductSearchAdapter adapter, Quote product, ProductSearchHolder holder) {
		super();
		this.adapter = adapter;
		this.product = product;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The branch follows the product's self-select flag, which both branches flip, so a second
		// tap takes the other branch.
		if (product.getCollected()) {
			// Removal calls selectItem and then finishEditing(true), while the add path calls
			// toggleSelection alone.
			adapter.app.favoriteManager.selectItem(product.getName());
			adapter.app.favoriteManager.finishEditing(true);
			// The add look uses the same text, color and drawable that ProductSearchAdapter gives
			// an uncollected quote.
			holder.selfSelectView.setText("添加自选");
			holder.selfSelectView.setCompoundDrawables(adapter.addDrawable, null, null, null);
			holder.selfSelectView.setTextColor(AppConfig.colorFall);
			Toast.makeText(adapter.activity, "移除自选成功", Toast.LENGTH_LONG).show();
		} else {
			adapter.app.favoriteManager.toggleSelection(product.getName());
			holder.selfSelectView.setText("移除自选");
			holder.selfSelectView.setTextColor(AppConfig.colorRise);
			holder.selfSelectView.setCompoundDrawables(adapter.removeDrawable, null, null, null);
			Toast.makeText(adapter.activity, "添加自选成功", Toast.LENGTH_LONG).show();
		}
	}
}
