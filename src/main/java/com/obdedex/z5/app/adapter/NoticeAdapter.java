/*
 * Shows Notice items as rows of title, subtitle and formatted timestamp. getView inflates a row
 * once, stores its three text views in a NoticeViewHolder set as the view's tag, and rebinds them
 * from the notice at each position.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public NoticeAdapter(Context context, List items) {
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
		NoticeViewHolder holder;
		if (convertView == null) {
			holder = new NoticeViewHolder(this);
			// The inflater is taken from the context's layout-inflater system service.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_notice, null);
			holder.subjectView = (TextView) convertView
					.findViewById(R.id.subject);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.dateStartView = (TextView) convertView
					.findViewById(R.id.dateStart);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		Notice item = (Notice) items.get(position);
		// Title, subtitle and timestamp go into the subject, content and dateStart views
		// respectively.
		holder.subjectView.setText(item.getTitle());
		holder.contentView.setText(item.getSubtitle());
		holder.dateStartView.setText(item.getFormattedTimestamp());

		return convertView;
	}

}
