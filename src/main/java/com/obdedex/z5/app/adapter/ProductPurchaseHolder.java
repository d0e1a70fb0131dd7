/*
 * Caches the views of one purchase row for ProductPurchaseAdapter, its owner, including the cancel
 * button that toggleCancelButton shows and hides.
 */
package com.obdedex.z5.app.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * 
 * <p>
 * Title:ProductPurchaseHolder
 * </p>
 * <p>
 * Description: 商品申购列表holder类
 * </p>
 * 
 */
class ProductPurchaseHolder {
    final ProductPurchaseAdapter owner;
    TextView productNameView;
    TextView endTimeView;
    TextView remarkView;
    TextView amountView;
    Button cancelButton;
    TextView priceView;

    ProductPurchaseHolder(ProductPurchaseAdapter owner) {
        this.owner = owner;
    }
}
