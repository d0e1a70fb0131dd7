/*
 * Binds delivery applications to list rows and lets at most one row show a delete button. getView
 * fills a cached DeliveryApplicationViewHolder and attaches a DeliveryClickListener that passes
 * the row's item to the owning DeliveryActivity. toggleDeleteButton takes a ListView position,
 * shows or hides that row's button and records it in selectedPosition. getView reads
 * selectedPosition so that recycled rows keep the right visibility. ListView positions run one
 * ahead of indices into items, so position 1 is items.get(0).
 */
package com.obdedex.z5.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.DeliveryActivity;
import com.obdedex.z5.app.model.DeliveryApplication;

import java.util.List;

public class DeliveryApplicationAdapter extends BaseAdapter {
	
	private List items;
	DeliveryActivity activity;
	/**
	 * Holds a ListView position, so the selected item is items.get(selectedPosition - 1).
	 */
	private int selectedPosition = -1;// 选中的位置
	/**
	 * Indexed by status type minus one, so each item's status type must lie in 1..5; type 1 shows
	 * the first entry.
	 */
	private String[] statusNames ={"待审核","已同意","已拒绝","待仲裁","已取消"};

	public DeliveryApplicationAdapter(DeliveryActivity activity,List items) {
		this.items = items;
		this.activity = activity;
	}

	/**
	 * Works only on rows on screen: position - first picks the child view, whose tag must be the
	 * holder set by getView. Tapping the selected row again hides its button and clears the
	 * selection.
	 */
	public void toggleDeleteButton(ListView listView, int position) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		View view = listView.getChildAt(position - first);
		DeliveryApplicationViewHolder holder = (DeliveryApplicationViewHolder) view.getTag();
		if (position == selectedPosition) {
			holder.deleteButton.setVisibility(View.GONE);
			selectedPosition = -1;
		} else {
			// Before the selection moves, the old button is hidden when that row is still on
			// screen and both items have status type 1. With selectedPosition at -1 and first at
			// 0, the range test fails first, so items.get(-2) is never reached.
			if (selectedPosition >= first && selectedPosition <= last&& 
					((DeliveryApplication) items.get(selectedPosition - 1)).getDeliveryApplicationStatusType() == 1&&
					((DeliveryApplication) items.get(position - 1)).getDeliveryApplicationStatusType() == 1) {
				View visibleView = listView.getChildAt(selectedPosition - first);
				TextView button = (TextView) visibleView.findViewById(R.id.btn_delete);
				button.setVisibility(View.GONE);
			}
			// Only items with status type 1 get a button and become selected; tapping any other
			// row leaves the earlier selection as it was.
			if(((DeliveryApplication) items.get(position - 1)).getDeliveryApplicationStatusType() == 1){
				holder.deleteButton.setVisibility(View.VISIBLE);
				selectedPosition = position;
			}
		}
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
		DeliveryApplicationViewHolder holder;
		if (convertView == null) {
			holder = new DeliveryApplicationViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.listitem_delivey_application, null);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.openLotsView = (TextView) convertView.findViewById(R.id.tv_openlots);
			holder.personNameView = (TextView) convertView.findViewById(R.id.tv_personname);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phonenum);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.productNameView = (TextView) convertView.findViewById(R.id.tv_productname);
			holder.consigneeRemarkView = (TextView) convertView.findViewById(R.id.tv_consigneeremark);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.dateCreateView = (TextView) convertView.findViewById(R.id.tv_datecreate);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (DeliveryApplicationViewHolder) convertView.getTag();
		}
		DeliveryApplication item = (DeliveryApplication) items.get(position);
		holder.consigneeRemarkView.setText("申请备注："+item.getConsigneeRemark());
		holder.dateCreateView.setText("申请时间："+item.getFormattedDateCreate());
		holder.addressView .setText("收货地址："+item.getConsigneeAddress());
		holder.openLotsView .setText(item.getDeliveryCount()+"");
		holder.personNameView.setText("收件人："+item.getConsigneeName());
		holder.phoneView.setText("手机号："+item.getConsigneePhone());
		holder.priceView.setText(item.getFormattedAveragePrice());		
		holder.productNameView.setText(item.getProductName());
		holder.stateView.setText("申请状态："+statusNames[item.getDeliveryApplicationStatusType()-1]);
		holder.remarkView.setText("申请回复："+item.getRemark());
		// The listener is replaced on every bind because a recycled row may have shown another
		// item.
		holder.deleteButton.setOnClickListener(new DeliveryClickListener(this,item));
		// Both branches set visibility because a recycled view keeps its last state. With
		// selectedPosition 3, only the row at adapter position 2 shows the button.
		if (position != selectedPosition - 1) {
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
