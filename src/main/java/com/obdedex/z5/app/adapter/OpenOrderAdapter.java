/*
 * Binds a list of StockHolding rows into list items showing quantity, cost, latest price, profit,
 * market value and total cost, all tinted with each holding's trend color. Rows are recycled
 * through an OpenOrderHolder kept in the view's tag, and each bind attaches new buy, sell and
 * details listeners that carry that row's holding. selectedPosition is shared between
 * toggleTradePanel, which opens or closes a row's trade panel, and getView, which sets panel
 * visibility when rows are bound while showTradeButtons is set.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.StockHolding;

import java.util.List;

public class OpenOrderAdapter extends BaseAdapter {

	private boolean showTradeButtons;
	/**
	 * Raw list; getView casts each element to StockHolding, so any other element type fails with a
	 * ClassCastException when its row is bound.
	 */
	private List items;

	Activity activity;
	/**
	 * Taken from the activity's application in the constructor; the click listeners use its
	 * product manager to find the Quote for a holding.
	 */
	MyApplication app;
	
	/**
	 * Position of the row whose trade panel is open, or -1 when no panel is open.
	 */
	private int selectedPosition = -1;

	public OpenOrderAdapter(Activity activity, List items, boolean showSystem,
			boolean showTradeButtons) {
		this.activity = activity;
		this.items = items;
		this.showTradeButtons = showTradeButtons;
		app = (MyApplication) activity.getApplication();
	}

	/**
	 * The row must be on screen, since its view is found by offset from the first visible
	 * position; for example, first visible 5 and position 7 give child 2. Tapping the open row
	 * closes it and resets selectedPosition to -1. Tapping any other row opens it and closes the
	 * previous one.
	 */
	public void toggleTradePanel(ListView listView, int position) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		View view = listView.getChildAt(position - first);
		OpenOrderHolder holder = (OpenOrderHolder) view.getTag();

		if (position == selectedPosition) {
			holder.tradeLayout.setVisibility(View.GONE);
			selectedPosition = -1;
		} else {
			// 如果之前有选中直接的项目，需要伸缩掉
			if (selectedPosition >= first && selectedPosition <= last) {
				LinearLayout layout = (LinearLayout) listView.getChildAt(
						selectedPosition - first).findViewById(R.id.ll_trade);
				layout.setVisibility(View.GONE);
			}
			holder.tradeLayout.setVisibility(View.VISIBLE);
			selectedPosition = position;
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpenOrderHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// each subview is found once and cached in the holder.
		if (convertView == null) {
			holder = new OpenOrderHolder(this);
			LayoutInflater inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_openorder, null);

			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_listitem_openorder);

			holder.productName = (TextView) convertView
					.findViewById(R.id.orderProductName);
			holder.averagePrice = (TextView) convertView
					.findViewById(R.id.tv_averageprice);
			holder.marketValue = (TextView) convertView
					.findViewById(R.id.tv_capitalization);
			holder.freeLots = (TextView) convertView
					.findViewById(R.id.tv_freelots);
			holder.deposit = (TextView) convertView.findViewById(R.id.tv_novcc);
			holder.openLots = (TextView) convertView
					.findViewById(R.id.tv_openlots);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.profit = (TextView) convertView.findViewById(R.id.tv_profit);
			holder.profitPercent = (TextView) convertView
					.findViewById(R.id.tv_profitpercent);
			holder.symbol = (TextView) convertView.findViewById(R.id.tv_symbol);

			holder.tradeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_trade);
			holder.buyLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_buy);
			holder.sellLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_sell);
			holder.cancelLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_cancel);

			convertView.setTag(holder);
		} else {

			holder = (OpenOrderHolder) convertView.getTag();
		}

		StockHolding order = (StockHolding) items.get(position);

		holder.productName.setText(order.getStockName());
		holder.openLots.setText(order.getQuantity() + "");
		holder.averagePrice.setText(order.getFormattedCostPrice());
		holder.freeLots.setText(order.getAvailableLots() + "");

		holder.price.setText(order.getFormattedLatestPrice());
		holder.symbol.setText(order.getStockCode());

		holder.averagePrice.setTextColor(order.getTrendColor());
		holder.price.setTextColor(order.getTrendColor());
		holder.freeLots.setTextColor(order.getTrendColor());
		holder.openLots.setTextColor(order.getTrendColor());
		holder.profit.setTextColor(order.getTrendColor());
		holder.profitPercent.setTextColor(order.getTrendColor());

		// A latest price of exactly 0.0 is treated as no quote. Profit, rate, market value, total
		// cost and price then show "--", replacing the price text set above.
		if (order.getLatestPrice() == 0.0) {
			holder.profit.setText("--");
			holder.profitPercent.setText("--");
			holder.marketValue.setText("市值：--");
			holder.deposit.setText("货款：--");
			holder.price.setText("--");
		} else {

			holder.profit.setText(order.getFormattedProfit());
			holder.profitPercent.setText(order.getFormattedProfitRate());

			SpannableString spStr = new SpannableString("市值："
					+ order.getFormattedMarketValue());
			// The span starts at index 3 to skip the three-character label "市值：", so only the
			// number is colored. For example, in "市值：1,200.00" only "1,200.00" takes the trend
			// color.
			spStr.setSpan(new ForegroundColorSpan(order.getTrendColor()), 3, spStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.marketValue.setText(spStr); // 市值
			SpannableString spDeposit = new SpannableString("货款："
					+ order.getFormattedTotalCost());
			spDeposit.setSpan(new ForegroundColorSpan(order.getTrendColor()), 3,
					spDeposit.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.deposit.setText(spDeposit);
		}

		if (showTradeButtons) {
			if (position == selectedPosition - 1) {
				holder.tradeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.tradeLayout.setVisibility(View.GONE);
			}
		}
		// The listeners are replaced on every bind so that a recycled row acts on the holding it
		// now shows.
		holder.buyLayout
				.setOnClickListener(new OpenOrderBuyClickListener(this, order));
		holder.sellLayout
				.setOnClickListener(new OpenOrderSellClickListener(this,
						order));
		holder.cancelLayout
				.setOnClickListener(new OpenOrderDetailsClickListener(this, order));

		return convertView;
	}

}
