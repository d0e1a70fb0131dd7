/*
 * Binds a list of Quote objects into product rows that show last price, change, change rate, bid,
 * ask, volume and turnover. Each row has a title part and a horizontally scrolling part, and
 * clicks on either go to openDetails. openDetails starts the details screen with the quote and the
 * collection-mode flag. Each newly inflated row's scroll view is handed to a shared
 * ScrollCallback, and rows are recycled through a holder kept in the view's tag. Zero prices and
 * zero denominators are shown as "--".
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.ProductDetailsActivity;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.view.CHLinearLayout;
import com.obdedex.z5.app.view.CHScrollView;
import com.obdedex.z5.app.view.MarqueeTextView;
import com.obdedex.z5.app.view.ScrollCallback;

import java.text.NumberFormat;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	/**
	 * Raw list; getView casts each element to Quote.
	 */
	private List items;

	private Context context;

	private boolean isCollectionMode;
	/**
	 * Fixed at exactly two fraction digits, so a ratio of 0.05 is shown as 5.00% and 0.1234 as
	 * 12.34%.
	 */
	private NumberFormat percentFormat;

	public ScrollCallback scrollSyncGroup;

	public ProductListAdapter(Context context, List items, ScrollCallback scrollSyncGroup,
			boolean isCollectionMode) {

		this.context = context;
		this.items = items;
		this.isCollectionMode = isCollectionMode;

		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(2);
		percentFormat.setMinimumFractionDigits(2);

		this.scrollSyncGroup = scrollSyncGroup;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Called by both row click listeners; it passes isCollectionMode so the details screen gets
	 * the same flag this adapter was built with.
	 */
	final void openDetails(Quote product) {
		Intent intent = new Intent(context, ProductDetailsActivity.class);
		intent.putExtra("product", product);
		intent.putExtra("isCollectionMode", isCollectionMode);
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeliveryOrderHolder holder;
		if (convertView == null) {
			holder = new DeliveryOrderHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_product, null);

			LinearLayout leftMenu = (LinearLayout) convertView
					.findViewById(R.id.item);
			holder.layoutRoot = (CHLinearLayout) convertView
					.findViewById(R.id.item_title);
			holder.layoutRoot.setPressTarget(leftMenu);

			holder.scrollView = (CHScrollView) convertView
					.findViewById(R.id.item_scroll);
			// Only newly inflated scroll views reach the shared callback; a recycled row was
			// already handed over when it was first inflated.
			scrollSyncGroup.setActiveScroll(holder.scrollView);

			holder.scrollView.setPressView(leftMenu);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_last);
			holder.changeRateView = (TextView) convertView
					.findViewById(R.id.tv_increase);
			holder.changeView = (TextView) convertView.findViewById(R.id.tv_decrease);
			holder.buyPriceView = (TextView) convertView
					.findViewById(R.id.tv_discreation_buy_price);
			holder.sellPriceView = (TextView) convertView
					.findViewById(R.id.tv_discreation_sell_price);
			holder.turnoverRateView = (TextView) convertView
					.findViewById(R.id.tv_turnoverrate);
			holder.volumeView = (TextView) convertView.findViewById(R.id.tv_volume);
			holder.totalVolumeView = (TextView) convertView
					.findViewById(R.id.tv_totalvolume);

			holder.nameView = (MarqueeTextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.symbolView = (TextView) convertView
					.findViewById(R.id.tv_symbol);
			convertView.setTag(holder);
		} else {
			holder = (DeliveryOrderHolder) convertView.getTag();
		}

		Quote quote = (Quote) items.get(position);
		holder.nameView.setText(quote.getName());
		holder.symbolView.setText(quote.getSymbol());
		holder.totalVolumeView.setText("" + quote.getVolume());

		// Ratio of volume to circulation, shown as a percent; zero circulation shows "--" to
		// avoid dividing by zero. e.g. volume 50, circulation 200 gives "25.00%".
		if (quote.getCirculation() != 0) {
			holder.turnoverRateView.setText(percentFormat.format(Double.valueOf(quote.getVolume()).doubleValue()
					/ quote.getCirculation()));
		} else {
			holder.turnoverRateView.setText("--");
		}
		holder.volumeView.setText(quote.getCount() + "");

		// For example, a last price of 10.50 and a previous close of 10.00 give a change of 0.50
		// and a rate of 0.05, shown as 5.00%.
		double change = quote.getLastPrice()
				- quote.getPreviousClose();

		if (quote.getPreviousClose() == 0) {
			holder.changeRateView.setText("--");
		} else {
			holder.changeRateView.setText(percentFormat.format(change
					/ quote.getPreviousClose()));
		}

		holder.changeView.setTextColor(quote.updateTrendColor());
		holder.priceView.setTextColor(quote.updateTrendColor());
		holder.changeRateView.setTextColor(quote.updateTrendColor());

		// A last price of exactly 0.0 means no trade price. Price, change and rate then show "--",
		// and their colors are reset to the flat color, replacing the trend colors set above.
		if (quote.getLastPrice() == 0.0) {

			holder.priceView.setText("--");
			holder.changeView.setText("--");
			holder.changeRateView.setText("--");
			holder.changeView.setTextColor(AppConfig.colorFlat);
			holder.priceView.setTextColor(AppConfig.colorFlat);
			holder.changeRateView.setTextColor(AppConfig.colorFlat);
		} else {
			holder.priceView.setText(NumberFormatter.format(
					quote.getLastPrice(), quote.getDecimals()));
			holder.changeView.setText(NumberFormatter.format(change, quote.getDecimals()));
			// no change rate without a previous close
			if (quote.getPreviousClose() == 0) {
				holder.changeRateView.setText("--");
			} else {
				holder.changeRateView.setText(percentFormat.format(change
						/ quote.getPreviousClose()));
			}
		}

		// A zero ask price is treated as missing. Otherwise it is formatted to the quote's own
		// number of decimals.
		if (quote.getAskPrice() == 0.0) {
			holder.sellPriceView.setText("--");

		} else {
			holder.sellPriceView.setText(NumberFormatter.format(quote.getAskPrice(), quote.getDecimals()));
		}

		// A zero bid price also counts as missing and is shown as "--".
		if (quote.getBidPrice() == 0.0) {
			holder.buyPriceView.setText("--");
		} else {
			holder.buyPriceView.setText(NumberFormatter.format(quote.getBidPrice(), quote.getDecimals()));
		}

		// Both listeners are replaced on each bind so that a recycled row opens the quote it now
		// shows.
		holder.layoutRoot.setOnClickListener(new ProductItemClickListener(this,
				quote));
		holder.scrollView.setClickListener(new ProductScrollClickListener(
				this, quote));

		return convertView;
	}

}
