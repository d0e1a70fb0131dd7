/*
 * Binds RankItem purchase records into rows and tracks one selected row whose cancel button is
 * shown. selectedPosition holds that row's position, or -1 when none; toggleCancelButton updates
 * it on taps, and getView reads it when setting each bound row's button visibility. Each row's
 * cancel button gets a PurchaseCancelListener that passes the bound item to the activity's cancel
 * dialog. The amount column shows weight or level, depending on the app-wide amount mode read once
 * at construction.
 */
package com.obdedex.z5.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.ProductSaleActivity;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.RankItem;

import java.util.List;

/**
 * 
 * <p>
 * Title:ProductPurchaseAdapter
 * </p>
 * <p>
 * Description: 商品申购列表adapter
 * </p>
 * 
 */
public class ProductPurchaseAdapter extends BaseAdapter {
    // item集合
    private List items;
    // activity对象
    ProductSaleActivity activity;
    // 是否是按照金额购买模式
    private boolean amountMode;
    /**
     * -1 means no row has its cancel button shown.
     */
    private int selectedPosition = -1;

    public ProductPurchaseAdapter(ProductSaleActivity activity, List products) {
        this.items = products;
        this.activity = activity;
        // Read once here, so a later change to the mode is not seen by this adapter instance.
        amountMode = ((MyApplication) activity.getApplication())
                .isAmountMode();

    }

    /**
     * The position must be on screen, because list children are indexed from the first visible
     * position and getChildAt returns null outside that range. Example: first visible 3, selected
     * 5, tap on 7. Child 4 shows its button, child 2 hides its button, and 7 becomes selected.
     * Tapping 7 again hides the button and resets the selection to -1.
     */
    public void toggleCancelButton(ListView listv, int position) {
        int first = listv.getFirstVisiblePosition();
        int last = listv.getLastVisiblePosition();
        View view = listv.getChildAt(position - first);
        ProductPurchaseHolder holder = (ProductPurchaseHolder) view.getTag();
        if (position == selectedPosition) {
            holder.cancelButton.setVisibility(View.GONE);
            selectedPosition = -1;
        } else {
            // A selection scrolled out of view is not touched here; its row is rebound through
            // getView when it comes back on screen.
            if ((selectedPosition >= first) && (selectedPosition <= last)) {
                View oldView = listv.getChildAt(selectedPosition - first);
                Button oldBtn = (Button) oldView.findViewById(R.id.btn_cancle);
                oldBtn.setVisibility(View.GONE);
            }
            holder.cancelButton.setVisibility(View.VISIBLE);
            selectedPosition = position;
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
        ProductPurchaseHolder holder;
        if (convertView == null) {
            holder = new ProductPurchaseHolder(this);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listitem_productpurchase, null);
            holder.productNameView = (TextView) convertView
                    .findViewById(R.id.tv_productname);
            holder.endTimeView = (TextView) convertView
                    .findViewById(R.id.tv_endtime);
            holder.remarkView = (TextView) convertView
                    .findViewById(R.id.tv_remark);

            holder.amountView = (TextView) convertView
                    .findViewById(R.id.tv_amount);
            holder.cancelButton = (Button) convertView
                    .findViewById(R.id.btn_cancle);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        } else {
            holder = (ProductPurchaseHolder) convertView.getTag();
        }
        RankItem order = (RankItem) items
                .get(position);
        holder.productNameView.setText(order.getRemark()+"");
        holder.remarkView.setText(order.getLabel());
        holder.endTimeView.setText("申购时间:" + order.formatCreateTime());
        if (amountMode) {
            // Amount mode shows the weight; otherwise the level is shown.
            holder.amountView.setText(order.getWeight()+"");
        } else {
            holder.amountView.setText(order.getLevel() + "");
        }
        holder.priceView.setText(order.getScore()+"");

        // Count 1 replaces the remark label with the update time.
        if (order.getCount() != 1) {
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.remarkView.setText("摇号时间："+order.formatUpdateTime());
        }
        // A new listener is set on each bind, so a recycled row's button acts on the item it now
        // shows.
        holder.cancelButton.setOnClickListener(new PurchaseCancelListener(
                this, order));
        if (position != selectedPosition - 1) {
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.cancelButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
