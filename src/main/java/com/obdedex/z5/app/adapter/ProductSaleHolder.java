/*
 * Caches the views of one sale row. The minus, plus and buy listeners all hold this holder and
 * read or write amountInput, while the adapter's toggleBuyPanel shows or hides buyPanel.
 */
package com.obdedex.z5.app.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * <p>
 * Title:ProductSaleHolder
 * </p>
 * <p>
 * Description: 商品发售列表holder类
 * </p>
 * 
 */
class ProductSaleHolder {
    final ProductSaleAdapter owner;
    TextView productNameView;
    TextView endTimeView;
    TextView priceView;
    TextView numView;
    TextView purchaseTypeView;
    Button buyButton;
    LinearLayout buyPanel;
    ImageButton minusButton;
    ImageButton plusButton;
    EditText amountInput;

    ProductSaleHolder(ProductSaleAdapter owner) {
        this.owner = owner;
    }
}
