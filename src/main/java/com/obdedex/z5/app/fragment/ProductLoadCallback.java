/*
 * Bridges the product fetch to the fragment's handler: onMessage parses the response into the
 * product manager and posts 2, and onDone posts 3, which the handler treats as failure.
 */
package com.obdedex.z5.app.fragment;

import com.obdedex.z5.app.model.ResultCallback;

class ProductLoadCallback implements ResultCallback {

    final GroupedProductListFragment fragment;

    ProductLoadCallback(GroupedProductListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        fragment.handler.sendEmptyMessage(3);
    }

    @Override
    public void onMessage(String message) {
        fragment.app.getProductManager().loadProducts(message);
        fragment.handler.sendEmptyMessage(2);
    }
}
