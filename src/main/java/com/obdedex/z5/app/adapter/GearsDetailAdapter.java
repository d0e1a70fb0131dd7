/*
 * Renders order-book depth levels as fixed-height rows showing a side label, a price and a volume.
 * The caller supplies the row count, the row height and a reference price. getView reuses a
 * GearsDetailViewHolder per row, names each level by side and rank, and colours price and volume
 * by comparing the price with the reference.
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

/**
 * 盘口、买卖明细显示适配器
 */
public class GearsDetailAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private int itemHeight;
	private double referencePrice;
	private String[] chineseNumbers = { "", "一", "二", "三", "四", "五" };
	/**
	 * Row count reported to the ListView, independent of items.size(); items must hold at least
	 * this many TradeRecord entries.
	 */
	private int count;

	public GearsDetailAdapter(Context context, List items, int itemHeight,
			double referencePrice, int count) {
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
		GearsDetailViewHolder holder;
		if (convertView == null) {
			holder = new GearsDetailViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.listitem_gears_productdetail, null);
			holder.tradeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_gearstrade);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_gearsprice);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_gearstype);
			holder.volumeView = (TextView) convertView
					.findViewById(R.id.tv_gearsvolume);
			// Every row gets the height given to the constructor; this is set only at inflation
			// because recycled views keep it.
			holder.tradeLayout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, itemHeight));
			convertView.setTag(holder);
		} else {
			holder = (GearsDetailViewHolder) convertView.getTag();
		}
		TradeRecord tradeRecord = (TradeRecord) items.get(position);
		// Record id 1 labels a buy level ranked position + 1; any other id labels a sell level
		// ranked count - position. With count 5 and sell rows at positions 0 to 4, ranks run from
		// 5 down to 1, and every index must stay within 0..5 for chineseNumbers.
		if (tradeRecord.getRecordId() == 1) {
			holder.typeView.setText("买" + chineseNumbers[position + 1]);
		} else {
			holder.typeView.setText("卖" + chineseNumbers[count - position]);
		}

		// A zero price marks an empty level, shown as dashes in the flat colour.
		if (tradeRecord.getPrice() == 0) {
			holder.volumeView.setText("--");
			holder.priceView.setText("--");
			holder.priceView.setTextColor(AppConfig.colorFlat);
			holder.volumeView.setTextColor(AppConfig.colorFlat);
		} else {
			holder.volumeView.setText(tradeRecord.getFormattedVolume());
			holder.priceView.setText(tradeRecord.getFormattedPrice());
			// Prices above the reference use the rise colour, those below use the fall colour, and
			// an equal price is white.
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
