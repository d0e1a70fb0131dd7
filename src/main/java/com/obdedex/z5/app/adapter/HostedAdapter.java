/*
 * Binds PositionInfo items into hosted-list rows showing a price, a product name, a percentage and
 * a date range. The date and percent formatters are built once in the constructor and shared by
 * every bind. Each row's views are cached in a HostedHolder kept as the view tag and reused when
 * the row is recycled.
 */
package com.obdedex.z5.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.PositionInfo;
import com.obdedex.z5.app.parse.NumberFormatter;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 
 * <p>
 * Title:HostedAdapter
 * </p>
 * <p>
 * Description: 托管列表adapter
 * </p>
 * 
 */
public class HostedAdapter extends BaseAdapter {
    // item集合
    private List items;
    // 上下文对象
    private Context context;
    // 日期转换对象
    private SimpleDateFormat dateFormat;
    //百分比格式化对象
    private NumberFormat percentFormat;

    public HostedAdapter(List items, Context context) {
        this.context = context;
        this.items = items;
        // Minute precision in the device's default locale, so seconds never appear in the range
        // text.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        percentFormat = NumberFormat.getPercentInstance();
        // Setting both the minimum and maximum to two fraction digits fixes the percent text at
        // two places: 0.1234 formats as 12.34% and 0.05 as 5.00%.
        percentFormat.setMaximumFractionDigits(2);
        percentFormat.setMinimumFractionDigits(2);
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
        HostedHolder holder;
        if (convertView == null) {
            holder = new HostedHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_hosted, null);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.dateRangeView = (TextView) convertView.findViewById(R.id.tv_datestartend);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
            convertView.setTag(holder);
        } else {
            holder = (HostedHolder) convertView.getTag();
        }
        PositionInfo info = (PositionInfo) items.get(position);
        // The margin goes through NumberFormatter with two places; profit goes to the fee view
        // below.
        holder.priceView.setText(NumberFormatter.format(info.getMargin(), 2));
        holder.nameView.setText(info.getProductName());
        // Profit is read as a fraction, because the percent formatter multiplies by 100.
        holder.feeView.setText(percentFormat.format(info.getProfit()));
        // The range reads update time first, then the separator, then create time.
        holder.dateRangeView.setText(dateFormat.format(info.getUpdateTime()) + "至"
                + dateFormat.format(info.getCreateTime()));
        return convertView;
    }

}
