/*
 * Switches the fragment's list to the combined "all" tab: it clears the previous tab's highlight,
 * refills the shared product list from the product manager, hands it back as the nav list and
 * re-sorts it.
 */
package com.obdedex.z5.app.fragment;

import android.graphics.Color;
import android.view.View;

import com.obdedex.z5.app.base.AppConfig;

class AllTabClickListener implements View.OnClickListener {

    final GroupedProductListFragment fragment;

    AllTabClickListener(GroupedProductListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A selectedTab equal to the group count marks the all tab, so clicking it while already
        // selected does nothing.
        if (fragment.selectedTab != fragment.typeGroups.size()) {
            // Values above the group count, such as the initial Integer.MAX_VALUE, have no tab
            // view to clear.
            if (fragment.selectedTab < fragment.typeGroups.size()) {
                fragment.tabViews[fragment.selectedTab].setSelected(false);
                fragment.tabViews[fragment.selectedTab].setTextColor(Color.WHITE);
            }
            fragment.allTab.setSelected(true);
            fragment.allTab.setTextColor(AppConfig.colorRise);
            fragment.selectedTab = fragment.typeGroups.size();
            fragment.products.clear();
            fragment.products.addAll(fragment.app.getProductManager().getProducts());
            fragment.app.getProductManager().setNavList(fragment.products);
            fragment.sortAndNotify();
        }
    }
}
