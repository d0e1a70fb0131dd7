package com.obdedex.z5.app.adapter;

import android.widget.TextView;

/**
 * Caches the row views of one search result row.
 */
class ProductSearchHolder {
    TextView nameView;
    final ProductSearchAdapter adapter;
    TextView selfSelectView;
    TextView symbolView;

    ProductSearchHolder(ProductSearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
