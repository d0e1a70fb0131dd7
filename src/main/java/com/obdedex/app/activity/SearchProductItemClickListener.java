/*
 * Opens ProductDetailsActivity for the tapped row of SearchProductActivity. The row position
 * indexes the activity's products list, so that list must be in the same order as the rows shown.
 * The product is passed as a Serializable extra, with isCollectionMode set to false.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 商品点击事件监听器
 */
class SearchProductItemClickListener implements AdapterView.OnItemClickListener {

    final SearchProductActivity activity;

    SearchProductItemClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ProductDetailsActivity.class);
        intent.putExtra("product", (Serializable) activity.products.get(position));
        intent.putExtra("isCollectionMode", false);
        activity.startActivity(intent);
    }
}
