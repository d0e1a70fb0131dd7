/*
 * Switches the list to one product group. It moves the highlight from the old tab, or from the all
 * tab, to the clicked tab and refills the shared list from that group.
 */
package com.obdedex.z5.app.fragment;

import android.graphics.Color;
import android.view.View;

import com.obdedex.z5.app.base.AppConfig;

import java.util.Collection;

class TabFilterListener implements View.OnClickListener{

    final GroupedProductListFragment fragment;

    private int position;

    public TabFilterListener(GroupedProductListFragment fragment, int position){
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected is ignored.
        if (position != fragment.selectedTab) {
            if (fragment.selectedTab < fragment.typeGroups.size()) {
                fragment.tabViews[fragment.selectedTab].setSelected(false);
                fragment.tabViews[fragment.selectedTab].setTextColor(Color.WHITE);
            } else {
                fragment.allTab.setSelected(false);
                fragment.allTab.setTextColor(Color.WHITE);
            }
            fragment.tabViews[position].setSelected(true);
            fragment.tabViews[position].setTextColor(AppConfig.colorRise);
            fragment.products.clear();
            fragment.selectedTab = position;
            // The group is looked up by the tab's text, which buildTabs set to the group's map
            // key.
            fragment.products.addAll((Collection) fragment.typeGroups.get(fragment.tabViews[position].getText().toString()));
            fragment.app.getProductManager().setNavList(fragment.products);
            // The manager's nav list is the same list object, so the sort below reorders it too.
            fragment.sortAndNotify();
        }
    }
}
