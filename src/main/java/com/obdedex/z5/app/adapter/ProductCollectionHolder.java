/*
 * Caches the name and symbol text views and the checkbox of one collection row for
 * ProductCollectionAdapter, which it holds as its owner.
 */
package com.obdedex.z5.app.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 
 * <p>
 * Title:ProductCollectionHolder
 * </p>
 * <p>
 * Description: 商品收藏列表holder类
 * </p>
 * 
 */
class ProductCollectionHolder {
    final ProductCollectionAdapter owner;
    TextView nameView;
    TextView symbolView;
    CheckBox checkBox;

    ProductCollectionHolder(ProductCollectionAdapter owner) {
        this.owner = owner;
    }
}
