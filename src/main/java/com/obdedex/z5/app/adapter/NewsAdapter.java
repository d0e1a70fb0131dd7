/*
 * Lists NewsItem entries as rows of text and formatted time. getView inflates a row once, keeps
 * its two text views in a NewsViewHolder tagged on the view, and refills them for the item at each
 * position.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.NewsItem;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 项目集合
	 */
	private List items;

	/**
	 * 新闻列表Adapter
	 * 
	 * @param context
	 *            上下文
	 * @param news
	 *            新闻集合
	 */
	public NewsAdapter(Context context, List news) {
		this.context = context;
		this.items = news;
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
		NewsViewHolder holder;
		if (convertView == null) {
			holder = new NewsViewHolder(this);
			// The inflater comes from the context's system service, the same service that
			// LayoutInflater.from uses.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_new, null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		NewsItem newsItem = (NewsItem) items.get(position);
		// The content view shows the item's source value, and the date view gets its preformatted
		// time.
		holder.contentView.setText(newsItem.getSource());
		holder.dateView.setText(newsItem.getFormattedTime());
		return convertView;
	}
}
