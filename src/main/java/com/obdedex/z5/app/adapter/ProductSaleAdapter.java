/*
 * Binds TradeEntry sale items into rows with an expandable buy panel that holds minus, plus and
 * buy buttons around an input field. The app-wide amount mode, read once at construction, decides
 * on each bind how the field works. In amount mode it takes decimals handled by the Lots listeners
 * and BuyAmountListener; otherwise it takes whole counts handled by the quantity listeners and
 * BuyQuantityListener. These listeners share the row's holder and its amount field, and the buy
 * listeners call back into the activity to show a dialog. selectedPosition tracks the one row
 * whose panel is open, or -1.
 */
package com.obdedex.z5.app.adapter;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.ProductSaleActivity;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.TradeEntry;

import java.util.List;

/**
 * 
 * <p>
 * Title:ProductSaleAdapter
 * </p>
 * <p>
 * Description: 商品发售列表adapter
 * </p>
 * 
 */
public class ProductSaleAdapter extends BaseAdapter {
    // item集合
    private List items;
    // activity对象
    ProductSaleActivity activity;
    // 是否是按照金额购买模式
    private boolean amountMode;
    /**
     * -1 means no buy panel is open.
     */
    private int selectedPosition = -1;

    public ProductSaleAdapter(ProductSaleActivity activity, List products) {
        this.items = products;
        this.activity = activity;
        // Read once here, so a later mode change is not seen until a new adapter is built.
        amountMode = ((MyApplication) activity.getApplication())
                .isAmountMode();

    }

    /**
     * 给购买按钮绑定一系列事件
     * 
     * @param holder
     * @param product
     */
    private void bindAmountListeners(ProductSaleHolder holder,
            final TradeEntry product) {
        // Replaces any listeners a recycled row still held, so the row's buttons act on the
        // product now bound.
        holder.minusButton.setOnClickListener(new LotsMinusListener(
                this, holder));
        holder.plusButton.setOnClickListener(new LotsPlusListener(
                this, holder));
        holder.buyButton.setOnClickListener(new BuyAmountListener(
                this, holder, product));
    }

    private void bindQuantityListeners(ProductSaleHolder holder,
            final TradeEntry product){
        // The quantity listeners take the product so that minus can floor at its state value and
        // plus can cap at its volume.
        holder.minusButton.setOnClickListener(new MinusQuantityListener(
                this, holder, product));
        holder.plusButton.setOnClickListener(new PlusQuantityListener(
                this, holder, product));
        holder.buyButton.setOnClickListener(new BuyQuantityListener(
                this, holder, product));
    }

    /**
     * The tapped position must be visible, because children are indexed from the first visible
     * position and getChildAt returns null outside that range. Example: first visible 2, open
     * panel at 4, tap on 6. Child 4 opens, child 2 closes, and 6 becomes selected. Tapping 6 again
     * closes the panel and resets the selection to -1.
     */
    public void toggleBuyPanel(ListView listv, int position) {
        int first = listv.getFirstVisiblePosition();
        int last = listv.getLastVisiblePosition();
        View view = listv.getChildAt(position - first);
        ProductSaleHolder holder = (ProductSaleHolder) view
                .getTag();
        if (position == selectedPosition) {
            holder.buyPanel.setVisibility(View.GONE);
            selectedPosition = -1;
        } else {
            // A panel open in a row scrolled out of view is left alone here; getView sets its
            // visibility when that row is rebound.
            if ((selectedPosition >= first) && (selectedPosition <= last)) {
                View oldView = listv.getChildAt(selectedPosition
                        - first);
                LinearLayout oldPanel = (LinearLayout) oldView
                        .findViewById(R.id.ll_buyproduct);
                oldPanel.setVisibility(View.GONE);
            }
            holder.buyPanel.setVisibility(View.VISIBLE);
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
        ProductSaleHolder holder;
        if (convertView == null) {
            holder = new ProductSaleHolder(this);
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listitem_productsale, null);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.tv_price);
            holder.productNameView = (TextView) convertView
                    .findViewById(R.id.tv_productname);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);

            holder.minusButton = (ImageButton) convertView
                    .findViewById(R.id.btn_lotsMinus);
            holder.plusButton = (ImageButton) convertView
                    .findViewById(R.id.btn_lotsPlius);
            holder.amountInput = (EditText) convertView
                    .findViewById(R.id.edt_amount);
            holder.buyPanel = (LinearLayout) convertView
                    .findViewById(R.id.ll_buyproduct);
            holder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
            holder.endTimeView = (TextView) convertView
                    .findViewById(R.id.tv_endtime);
            holder.purchaseTypeView = (TextView) convertView.findViewById(R.id.tv_purchasetype);

            convertView.setTag(holder);
        } else {
            holder = (ProductSaleHolder) convertView.getTag();
        }
        TradeEntry sale = (TradeEntry) items.get(position);
        holder.priceView.setText(sale.getFee() + "");
        holder.productNameView.setText(sale.getAccountName());
        holder.endTimeView.setText("申购时间:" + sale.formatEndTime() + "~" + sale.formatStartTime());
        holder.numView.setText(sale.getChannel() + "");
        holder.amountInput.setText(sale.getFee()+"");
        if (amountMode) {
            holder.purchaseTypeView.setText("申购金额：");
            // The decimal flag lets the keyboard accept a decimal point, matching the double parse
            // used by the amount listeners.
            holder.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.amountInput.setText(sale.getFee()+"");
            // Bound on every call, not only on inflation, because the same row view can be rebound
            // to another sale item.
            bindAmountListeners(holder, sale);
        } else {
            holder.purchaseTypeView.setText("申购数量：");
            // Plain number input suits the int parse used by the quantity listeners.
            holder.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The field starts at the state value, which the minus button keeps as its floor.
            holder.amountInput.setText(sale.getState()+"");
            bindQuantityListeners(holder, sale);
        }

        if (position != selectedPosition - 1) {
            holder.buyPanel.setVisibility(View.GONE);
        } else {
            holder.buyPanel.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
