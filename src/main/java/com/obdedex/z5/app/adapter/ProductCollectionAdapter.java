/*
 * Binds Quote items into editable collection rows, each with two text views and a checkbox. A row
 * is inflated only when no recycled view is given. The looked-up views are cached in a
 * ProductCollectionHolder set as the view tag and reused on later binds.
 */
package com.obdedex.z5.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.Quote;

import java.util.List;

/**
 * 
 * <p>
 * Title:ProductCollectionAdapter
 * </p>
 * <p>
 * Description: 商品收藏列表adapter
 * </p>
 * 
 */
public class ProductCollectionAdapter extends BaseAdapter {
    // item集合
    private List items;
    // activity对象
    private Activity activity;

    /**
     * Keeps the given list itself, so later changes to it show once the list view is told the data
     * changed.
     */
    public ProductCollectionAdapter(Activity activity, List products) {
        this.activity = activity;
        this.items = products;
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
        // Ids are positions, so they do not stay tied to an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductCollectionHolder holder;
        if (convertView == null) {
            holder = new ProductCollectionHolder(this);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listitem_editproductcollection, null);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_product_name);
            holder.symbolView = (TextView) convertView
                    .findViewById(R.id.tv_symbol);

            convertView.setTag(holder);
        } else {
            holder = (ProductCollectionHolder) convertView
                    .getTag();
        }
        Quote quote = (Quote) items
                .get(position);
        // The name view gets the symbol, and the symbol view gets the name.
        holder.nameView.setText(quote.getSymbol());
        holder.symbolView.setText(quote.getName());
        // The checkbox is checked exactly when the quote is not collected, and is reset on every bind
        // so recycled rows carry no stale state.
        holder.checkBox.setChecked(!quote
                .getCollected());
        return convertView;
    }

}
