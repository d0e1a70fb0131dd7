/*
 * Pull-to-refresh starts a fresh product fetch with initialLoad cleared, so a successful result
 * shows a toast instead of reloading favorites.
 */
package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.view.PullRefreshListener;

class ProductRefreshListener implements PullRefreshListener {

    final GroupedProductListFragment fragment;

    ProductRefreshListener(GroupedProductListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.initialLoad = false;
        fragment.requestProducts();
    }
}
