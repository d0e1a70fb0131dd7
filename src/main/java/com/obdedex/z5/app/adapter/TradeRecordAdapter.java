/*
 * Shows executed trades in a list. Each row's name line starts with a direction label colored for
 * rise or fall. Lots, price, amount and execution time are filled from the record. The record's
 * type chooses the label and colors, and records below type 1 show only the product name. Rows are
 * recycled through a TradeRecordHolder tag.
 */
package com.obdedex.z5.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.model.ExecutionRecord;

import java.util.List;

public class TradeRecordAdapter extends BaseAdapter {

	private List items;
	private Activity activity;
	/**
	 * Indexed by record type, so getView needs a type of 0, 1 or 2; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] directionLabels = new String[]{"", "买入", "卖出"};

	public TradeRecordAdapter(Activity activity, List items) {

		this.activity = activity;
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
		TradeRecordHolder holder;
		if (convertView == null) {
			holder = new TradeRecordHolder(this);
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_traderecord, null);
			holder.productNameView = (TextView) convertView.findViewById(R.id.orderProductName);
			holder.closeLotsView = (TextView) convertView.findViewById(R.id.closeLots);
			holder.profitView = (TextView) convertView.findViewById(R.id.orderProfit);
			holder.dateView = (TextView) convertView.findViewById(R.id.orderData);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_tradeAmount);

			convertView.setTag(holder);
		} else {
			holder = (TradeRecordHolder) convertView.getTag();
		}

		ExecutionRecord record = (ExecutionRecord) items.get(position);
		// Example: type 2 with product "X" gives "卖出 X", and the span over 0..2 colors just the
		// two-character label.
		SpannableString spannableString = new SpannableString(
				directionLabels[record.getTradeRecordType()] + " " + record.getProductName());
		// Type 1 uses the rise color; every other type, including 0, uses the fall color for the
		// label and the three value views.
		if (record.getTradeRecordType() == 1) {
			spannableString.setSpan(new ForegroundColorSpan(AppConfig.colorRise), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.profitView.setTextColor(AppConfig.colorRise);
			holder.closeLotsView.setTextColor(AppConfig.colorRise);
			holder.amountView.setTextColor(AppConfig.colorRise);
		} else {
			spannableString.setSpan(new ForegroundColorSpan(AppConfig.colorFall), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.profitView.setTextColor(AppConfig.colorFall);
			holder.closeLotsView.setTextColor(AppConfig.colorFall);
			holder.amountView.setTextColor(AppConfig.colorFall);
		}

		holder.productNameView.setText(spannableString);

		// For type 0 the label is empty, so the spanned text would be " name" with its first two
		// characters colored; this replaces it with the bare name.
		if (record.getTradeRecordType() < 1) {
			holder.productNameView.setText(record.getProductName());
		}

		// Concatenating with "" passes a String, whereas setText with an int would be read as a
		// resource id.
		holder.closeLotsView.setText("" + record.getExecutionLots());
		holder.dateView.setText("成交时间: " + record.formatDateCreate());
		holder.profitView.setText(record.formatExecutionPrice());
		holder.amountView.setText(record.formatExecutionAmount());

		return convertView;
	}

}
