package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.view.PullRefreshListener;

/**
 * Pull-to-refresh: clears initialLoad so success gives a toast instead of repeating first-load
 * setup.
 */
class ProductRefreshListener implements PullRefreshListener {

    final ProductListFragment2 fragment;

    ProductRefreshListener(ProductListFragment2 productListFragment2){
        fragment = productListFragment2;
    }

    @Override
    public void onRefresh() {
        fragment.initialLoad = false;
        fragment.requestProducts();
    }
}
