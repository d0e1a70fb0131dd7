/*
 * Binds Contract items into application rows showing a number and title, a time, a count, a
 * description and a status label. The contract's quantity is used as an index into a fixed
 * five-entry label array to pick the status, and the same quantity decides how the count text is
 * built. Views are cached per row in a HostedApplyHolder stored as the view tag.
 */
package com.obdedex.z5.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.HostedManagerActivity;
import com.obdedex.z5.app.model.Contract;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 
 * <p>
 * Title:HostedApplyAdapter
 * </p>
 * <p>
 * Description: 托管申请列表adapter
 * </p>
 * 申请中，已拒绝，已完成，已取消的adapter
 * 
 */

public class HostedApplyAdapter extends BaseAdapter {
    //状态集合
    private String[] statusLabels = {"", "申请中", "已拒绝", "已完成", "已取消"};
    // item集合
    private List items;
    // activity上下文对象
    private HostedManagerActivity activity;
    // 日期转换对象
    private SimpleDateFormat dateFormat;

    public HostedApplyAdapter(List items, HostedManagerActivity activity) {
        this.items = items;
        this.activity = activity;
        // Built once and reused for every row, formatting at minute precision in the default
        // locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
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
        HostedApplyHolder holder;
        if (convertView == null) {
            holder = new HostedApplyHolder(this);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listitem_hostedapply, null);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.tv_adddress);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.numView = (TextView) convertView
                    .findViewById(R.id.tv_num);
            holder.productNameView = (TextView) convertView
                    .findViewById(R.id.tv_product_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (HostedApplyHolder) convertView.getTag();
        }

        Contract contract = (Contract) items.get(position);
        holder.addressView.setText("编号：" + contract.getContractId() + "     " + contract.getTitle());
        // The created-time label is filled from the contract's end time.
        holder.timeView.setText("创建时间：" + dateFormat.format(contract.getEndTime()));
        // Quantity 1 shows only the category id, for example "5". Any other quantity shows status
        // over category id, so status 3 and category 5 give "3/5".
        if (contract.getQuantity() != 1) {
            holder.numView.setText(contract.getStatus() + "/" + contract.getCategoryId());
        } else {
            holder.numView.setText(contract.getCategoryId() + "");
        }
        holder.productNameView.setText(contract.getDescription());
        // Quantity must be 0 to 4, since the label array has five entries and any other index
        // throws ArrayIndexOutOfBoundsException. Index 0 is empty, so quantity 0 shows a blank
        // state.
        holder.stateView.setText(statusLabels[contract.getQuantity()]);
        return convertView;
    }
}
