/*
 * Lists search-result quotes, one row each with two text fields and, when enabled, a self-select
 * toggle whose text, color and icon follow the quote's collected flag. Each bind attaches a new
 * SelfSelectClickListener holding this adapter, the quote and the row holder. The listener reads
 * app and the two drawables from this adapter to update the favorites and restyle the row.
 */
package com.obdedex.z5.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.Quote;

import java.util.List;

public class ProductSearchAdapter extends BaseAdapter {
	Activity activity;
	private List items;
	/**
	 * Fixed at construction; when false, app and both drawables stay null and the toggle view
	 * keeps the visibility set in the layout.
	 */
	private boolean showSelfSelect = false;
	MyApplication app;
	Drawable addDrawable;
	Drawable removeDrawable;

	public ProductSearchAdapter(Activity activity, List products, boolean showSelfSelect) {
		super();
		this.activity = activity;
		this.items = products;
		this.showSelfSelect = showSelfSelect;
		if (this.showSelfSelect) {
			app = (MyApplication) this.activity.getApplication();
			addDrawable = this.activity.getResources().getDrawable(R.drawable.ic_self_select_add);
			removeDrawable = this.activity.getResources().getDrawable(R.drawable.ic_self_select_delete);
			// Bounds are set to the minimum size because setCompoundDrawables, unlike
			// setCompoundDrawablesWithIntrinsicBounds, draws a drawable with whatever bounds it
			// already has.
			addDrawable.setBounds(0, 0, addDrawable.getMinimumWidth(), addDrawable.getMinimumHeight());
			removeDrawable.setBounds(0, 0, removeDrawable.getMinimumWidth(), removeDrawable.getMinimumHeight());
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProductSearchHolder holder;
		if (convertView == null) {
			holder = new ProductSearchHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_product_search, null);
			holder.selfSelectView = (TextView) convertView.findViewById(R.id.tv_collection);
			if (showSelfSelect) {
				// Visibility is set only when the row is first inflated, since showSelfSelect
				// never changes after construction.
				holder.selfSelectView.setVisibility(View.VISIBLE);
			}
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.symbolView = (TextView) convertView.findViewById(R.id.tv_symbol);
			convertView.setTag(holder);
		} else {
			holder = (ProductSearchHolder) convertView.getTag();
		}

		Quote quote = (Quote) items.get(position);
		holder.nameView.setText(quote.getSymbol());
		holder.symbolView.setText(quote.getName());
		// Text, color and icon are all reset on every bind, so a recycled row matches the current
		// quote's collected flag.
		if (quote.getCollected()) {
			holder.selfSelectView.setText("移除自选");
			holder.selfSelectView.setTextColor(AppConfig.colorRise);
			holder.selfSelectView.setCompoundDrawables(removeDrawable, null, null, null);
		} else {
			holder.selfSelectView.setText("添加自选");
			holder.selfSelectView.setTextColor(AppConfig.colorFall);
			holder.selfSelectView.setCompoundDrawables(addDrawable, null, null, null);
		}
		// A new listener on each bind ties the click to this position's quote, not to the quote
		// the recycled view showed before.
		holder.selfSelectView.setOnClickListener(new SelfSelectClickListener(this, quote, holder));
		return convertView;
	}

}
