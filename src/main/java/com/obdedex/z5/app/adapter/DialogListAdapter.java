/*
 * Backs a single-choice dialog list in which each row shows a SelectableItem's label next to a
 * radio button checked from that item's own selected flag. Rows are recycled through a
 * DialogListHolder stored as the view's tag.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.SelectableItem;

import java.util.List;

/**
 * Every element of items must be a SelectableItem, since getView casts each one; the list
 * reference is stored as given.
 */
public class DialogListAdapter extends BaseAdapter {
	private Context context;
	private List items; // 数据集合

	public DialogListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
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

		DialogListHolder holder;
		if (convertView == null) {
			holder = new DialogListHolder(this);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 通过LayoutInflater实例化布局
			convertView = inflater.inflate(R.layout.diaolog_list_item, parent, false);
			holder.radio = (RadioButton) convertView.findViewById(R.id.isSelected);
			holder.textView = (TextView) convertView.findViewById(R.id.text);

			// The tag lets a recycled view reuse its already looked-up children instead of calling
			// findViewById again.
			convertView.setTag(holder);

		} else {
			holder = (DialogListHolder) convertView.getTag();

		}

		SelectableItem item = (SelectableItem) items.get(position);

		holder.textView.setText(item.getLabel());
		// Text and check state are both set on every bind, so a recycled row never keeps the
		// previous item's state.
		holder.radio.setChecked(item.getSelected());

		return convertView;
	}
}
