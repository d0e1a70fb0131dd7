/*
 * Displays matched-trade levels as rows of equal height, each with a side label, price and volume.
 * The constructor fixes the row count, row height and reference price. getView reuses a
 * MatchingTradeViewHolder per row, ranks each level by side, and colours its price and volume
 * against the reference.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.model.TradeRecord;

import java.util.List;

public class MatchingTradeAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private int itemHeight;
	private double referencePrice;
	private String[] chineseNumbers = { "", "一", "二", "三", "四", "五" };
	/**
	 * Returned by getCount instead of items.size(), so items must contain at least count
	 * TradeRecord entries.
	 */
	private int count;

	public MatchingTradeAdapter(Context context, List items,
			int itemHeight, double referencePrice,int count) {
		this.items = items;
		this.context = context;
		this.itemHeight = itemHeight;
		this.referencePrice = referencePrice;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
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
		MatchingTradeViewHolder holder;
		if (convertView == null) {
			holder = new MatchingTradeViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.listitem_gears_producttrade, null);
			holder.tradeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_matchingtrade);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_matchingprice);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_matchingtype);
			holder.volumeView = (TextView) convertView
					.findViewById(R.id.tv_matchingvolum);
			// The height is applied once, when the row is created; reused rows already carry it.
			holder.tradeLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, itemHeight));
			convertView.setTag(holder);
		} else {
			holder = (MatchingTradeViewHolder) convertView.getTag();
		}
		TradeRecord tradeRecord = (TradeRecord) items.get(position);
		// Id 1 means a buy ranked position + 1, counted from the top; other ids mean a sell ranked
		// count - position. For example, with count 3, sell rows at positions 0, 1 and 2 get ranks
		// 3, 2 and 1, and each index has to stay within 0..5.
		if (tradeRecord.getRecordId() == 1) {
			holder.typeView.setText("买" + chineseNumbers[position + 1]);
		} else {
			holder.typeView.setText("卖" + chineseNumbers[count - position]);
		}

		// Zero price is treated as no data: dashes in the flat colour.
		if (tradeRecord.getPrice() == 0) {
			holder.volumeView.setText("--");
			holder.priceView.setText("--");
			holder.priceView.setTextColor(AppConfig.colorFlat);
			holder.volumeView.setTextColor(AppConfig.colorFlat);
		} else {
			holder.volumeView.setText(tradeRecord.getFormattedVolume());
			holder.priceView.setText(tradeRecord.getFormattedPrice());
			// Higher than the reference price is drawn in the rise colour, lower in the fall
			// colour, and equal in white.
			if (tradeRecord.getPrice() > referencePrice) {
				holder.priceView.setTextColor(AppConfig.colorRise);
				holder.volumeView.setTextColor(AppConfig.colorRise);
			} else if (tradeRecord.getPrice() < referencePrice) {
				holder.priceView.setTextColor(AppConfig.colorFall);
				holder.volumeView.setTextColor(AppConfig.colorFall);
			} else {
				holder.priceView.setTextColor(Color.WHITE);
				holder.volumeView.setTextColor(Color.WHITE);
			}
		}

		return convertView;
	}

}
