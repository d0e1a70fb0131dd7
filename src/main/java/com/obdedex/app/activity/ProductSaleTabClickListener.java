/*
 * One listener exists per tab on the product sale screen, each fixed to its tab index. Clicking a
 * different tab hides the old list, deselects its button, shows and selects the new one, records
 * it in currentTab and updates the empty view. The top bar switches on every click: indexes 2 and
 * above show the purchase bar, lower indexes the sale bar.
 */
package com.obdedex.app.activity;

import android.view.View;

public class ProductSaleTabClickListener
        implements View.OnClickListener {

    final ProductSaleActivity activity;
    private int position;

    public ProductSaleTabClickListener(ProductSaleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both bars are hidden first, so exactly one is visible afterwards, even when the current
        // tab is clicked again.
        activity.purchaseTopLayout.setVisibility(View.GONE);
        activity.saleTopLayout.setVisibility(View.GONE);
        if (position != activity.currentTab){
            activity.tabLists[activity.currentTab].setVisibility(View.GONE);
            activity.tabButtons[activity.currentTab].setSelected(false);
            activity.tabLists[position].setVisibility(View.VISIBLE);
            activity.tabButtons[position].setSelected(true);
            activity.currentTab = position;
            activity.updateEmptyView(position);
        }

        // For example, tab 1 shows saleTopLayout and tab 3 shows purchaseTopLayout.
        if(position>=2){
            activity.purchaseTopLayout.setVisibility(View.VISIBLE);
        }else {
            activity.saleTopLayout.setVisibility(View.VISIBLE);
        }
    }
}
