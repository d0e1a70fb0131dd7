/*
 * Adapts a list of TradeOrder objects into delivery-order rows for a list view. A row is inflated
 * only when no recycled view is given, and its text views are cached in a DetailHolder stored as
 * the view tag. Later binds take that holder back and refill the labels from the order at that
 * position. The time line shows one of three timestamps, chosen by which one is non-zero.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.TradeOrder;

import java.util.List;

public class DeliveryOrderAdapter extends BaseAdapter {
    /**
     * Holds TradeOrder objects; getView casts each element, so an element of any other type throws
     * ClassCastException.
     */
    private List items;
    // 上下文对象
	private Context context;
	
	
	public DeliveryOrderAdapter(List items, Context context) {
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
		DetailHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once. Recycled rows take the holder back from their tag.
		if (convertView == null) {
			holder = new DetailHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_deliveryorder, null);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.openLotsView = (TextView) convertView.findViewById(R.id.tv_openlots);
			holder.personView = (TextView) convertView.findViewById(R.id.tv_personname);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phonenum);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.productNameView = (TextView) convertView.findViewById(R.id.tv_productname);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		} else {
			holder = (DetailHolder) convertView.getTag();
		}
		TradeOrder order = (TradeOrder) items.get(position);
		holder.addressView.setText("收货地址:"+order.getStockCode());
		// String concatenation turns the side value into text whatever its type.
		holder.openLotsView.setText(""+order.getSide());
		holder.personView.setText("收货人:"+order.getNote());
		holder.phoneView.setText("手机号:"+order.getStockName());
		holder.priceView.setText(order.getFormattedLatestPrice());
		holder.productNameView.setText(order.getSymbol());
		holder.remarkView.setText("备注:"+order.getBrokerName());
        // Create time wins when it is non-zero, then finish time, else update time. For example,
        // create time 0 with a finish time set shows the shipping-time label with the finish time.
        if(order.getCreateTime()!=0){
			holder.timeView.setText("成交时间："+order.getFormattedCreateTime());
		}else{
			if(order.getFinishTime()!=0){
				holder.timeView.setText("发货时间："+order.getFormattedFinishTime());
			}else {
				holder.timeView.setText("创建时间："+order.getFormattedUpdateTime());
			}
		}
		return convertView;
	}

}
