/*
 * Lists price levels as rows of time, price and volume. The price is colored against a reference
 * price fixed at construction, and the volume is colored by the level's count. Rows are recycled
 * through a TradeRecordSimpleHolder tag.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.model.PriceLevel;
import com.obdedex.z5.app.parse.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TradeRecordSimpleAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Built once and reused for every row; it shows only hours and minutes in 24-hour form.
	 */
	private SimpleDateFormat timeFormat;
	private List items;
	/**
	 * Set by the constructor; with the default of 0, every positive price would get the rise
	 * color.
	 */
	private double referencePrice = 0D;

	public TradeRecordSimpleAdapter(Context context, List items, double referencePrice) {
		this.items = items;
		this.context = context;
		timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		this.referencePrice = referencePrice;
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

		TradeRecordSimpleHolder holder;
		if (convertView == null) {
			holder = new TradeRecordSimpleHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_traderecord_simple, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.volumeView = (TextView) convertView.findViewById(R.id.tv_volume);
			convertView.setTag(holder);

		} else {
			holder = (TradeRecordSimpleHolder) convertView.getTag();
		}

		PriceLevel level = (PriceLevel) items.get(position);
		holder.priceView.setText(NumberFormatter.format(level.getPrice(), 2));
		holder.timeView.setText(timeFormat.format(level.getTimestamp()));
		holder.volumeView.setText(level.formatQuantity());

		// A count of 1 gives the fall color and 2 the rise color; any other count leaves whatever
		// color the view already had.
		if (level.getCount()==1) {
			holder.volumeView.setTextColor(AppConfig.colorFall);
		} else if (level.getCount() ==2) {
			holder.volumeView.setTextColor(AppConfig.colorRise);
		}

		// Example: with a reference of 10.50, a price of 10.60 gets the rise color, 10.40 the fall
		// color, and exactly 10.50 white.
		if (level.getPrice() > referencePrice) {
			holder.priceView.setTextColor(AppConfig.colorRise);
		} else if (level.getPrice() < referencePrice) {
			holder.priceView.setTextColor(AppConfig.colorFall);
		} else {
			// White is used when the price equals the reference.
			holder.priceView.setTextColor(Color.WHITE);
		}

		return convertView;
	}

}
