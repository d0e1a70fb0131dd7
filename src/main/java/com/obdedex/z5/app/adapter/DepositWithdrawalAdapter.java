/*
 * Adapts a list of CapitalFlow records to rows showing type name, amount and time. getView
 * inflates a row once, keeps its three text views in a DepositWithdrawalViewHolder stored as the
 * view's tag, and then refills them from the item at each position.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.CapitalFlow;
import com.obdedex.z5.app.parse.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DepositWithdrawalAdapter extends BaseAdapter {

	private Context context;
	private List items;
	/**
	 * Built once in the constructor with the device's default locale and reused for every row
	 * rather than created per bind.
	 */
	private SimpleDateFormat dateFormat;

	public DepositWithdrawalAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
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
		DepositWithdrawalViewHolder holder;
		if (convertView == null) {
			holder = new DepositWithdrawalViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.listitem_depositandwithdrawal, null);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (DepositWithdrawalViewHolder) convertView.getTag();
		}
		CapitalFlow capitalFlow = (CapitalFlow) items.get(position);
		// The amount goes through NumberFormatter.formatDecimal with 2 as its second argument.
		holder.amountView.setText(NumberFormatter.formatDecimal(
				capitalFlow.getAmount(), 2));
		// DateFormat.format accepts a Number as milliseconds since the epoch, so the time is
		// wrapped in a Long before formatting.
		holder.timeView.setText(dateFormat.format(Long.valueOf(capitalFlow.getTime())));
		holder.typeView.setText(capitalFlow.getTypeName());
		return convertView;
	}

}
