/*
 * Shows listed orders, one TradeRecord per row, with product, time, price, quantities and status
 * text. getView inflates each row once and caches its views in a ListingOrderViewHolder. It then
 * fills those views from the record and picks the side label and colour from the record id.
 */
package com.obdedex.z5.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.model.TradeRecord;

import java.util.List;

public class ListingOrderAdapter extends BaseAdapter {
	private Activity activity;
	private List items;

	public ListingOrderAdapter(Activity activity, List items) {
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
		ListingOrderViewHolder holder;
		if (convertView == null) {
			holder = new ListingOrderViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.listitem_listingorder, null);
			holder.averagePriceView = (TextView) convertView
					.findViewById(R.id.tv_averageprice);
			holder.dealInfoView = (TextView) convertView
					.findViewById(R.id.tv_dealinfo);
			holder.executionLotsView = (TextView) convertView
					.findViewById(R.id.tv_executionlots);
			holder.listingLotsView = (TextView) convertView
					.findViewById(R.id.tv_listinglots);
			holder.listingPriceView = (TextView) convertView
					.findViewById(R.id.tv_listingprice);
			holder.productNameView = (TextView) convertView
					.findViewById(R.id.tv_productName);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tradeInfoView = (TextView) convertView
					.findViewById(R.id.tv_tradeinfo);
			convertView.setTag(holder);
		} else {
			holder = (ListingOrderViewHolder) convertView.getTag();
		}
		// Each element must be a TradeRecord; the cast fails for any other type.
		TradeRecord order = (TradeRecord) items.get(position);
		// averagePriceView receives the formatted deal amount, executionLotsView the total
		// quantity and listingLotsView the dealt quantity.
		holder.averagePriceView.setText(order.getFormattedDealAmount());
		holder.dealInfoView.setText(order.getStatusText());
		holder.executionLotsView.setText(order.getTotalQuantity() + "");
		holder.listingLotsView.setText(order.getDealtQuantity() + "");
		holder.listingPriceView.setText(order.getFormattedPrice());
		holder.productNameView.setText(order.getStockName());
		holder.timeView.setText(order.getFormattedCreateTime());
		// Record id 1 is a buy, shown with the askbuy string and the rise colour; any other id is
		// a sell, shown with asksell and the fall colour. Both branches recolour all six of these
		// views because a recycled row keeps its previous item's colours. Product name and time
		// are never recoloured.
		if (order.getRecordId() == 1) {
			holder.tradeInfoView.setText(activity.getString(R.string.askbuy));
			holder.averagePriceView.setTextColor(AppConfig.colorRise);
			holder.executionLotsView.setTextColor(AppConfig.colorRise);
			holder.listingLotsView.setTextColor(AppConfig.colorRise);
			holder.listingPriceView.setTextColor(AppConfig.colorRise);
			holder.tradeInfoView.setTextColor(AppConfig.colorRise);
			holder.dealInfoView.setTextColor(AppConfig.colorRise);
		} else {
			holder.tradeInfoView.setText(activity.getString(R.string.asksell));
			holder.averagePriceView.setTextColor(AppConfig.colorFall);
			holder.executionLotsView.setTextColor(AppConfig.colorFall);
			holder.listingLotsView.setTextColor(AppConfig.colorFall);
			holder.listingPriceView.setTextColor(AppConfig.colorFall);
			holder.tradeInfoView.setTextColor(AppConfig.colorFall);
			holder.dealInfoView.setTextColor(AppConfig.colorFall);
		}

		return convertView;
	}

}
