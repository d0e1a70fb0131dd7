/*
 * Receives messages on the handler's thread and turns each message code into a UI action on the
 * grouped product list fragment. The actions are: refresh the adapter, apply cached load results,
 * finish a product request with a toast, restart a full reload, or show a price alert. The
 * fragment is held weakly, so a queued message does not keep it alive, and messages that arrive
 * after it is collected are dropped.
 */
package com.obdedex.z5.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class FragmentHandler extends Handler {

    /**
     * Weak so that pending messages do not pin a destroyed fragment in memory.
     */
    private WeakReference fragmentRef;

    public FragmentHandler(GroupedProductListFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        GroupedProductListFragment fragment = (GroupedProductListFragment)fragmentRef.get();
        if (fragment == null) return;
        Bundle bundle;

        switch (msg.what) {
            // List content changed
            case 101:
                fragment.refreshAdapter();
                break;

            // Cached responses from the load thread are ready
            case 609:
                fragment.onDataLoaded();
                break;

            // Product request failed
            case 3:
                // The dialog exists only after showLoadingDialog, so a pull-to-refresh result
                // finds it null or already cancelled.
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                fragment.listView.refreshComplete();
                Toast.makeText(fragment.getActivity(), "刷新产品列表失败", Toast.LENGTH_LONG).show();
                break;

            // Product request succeeded
            case 2:
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                }
                fragment.listView.refreshComplete();
                fragment.buildTabs();
                // On the initial load, success skips the toast and instead reloads favorites and
                // sends code 4 to the product list fragment.
                if (!fragment.initialLoad) {
                    Toast.makeText(fragment.getActivity(), "刷新产品列表成功", Toast.LENGTH_LONG).show();
                } else {
                    fragment.app.favoriteManager.reloadFavorites();
                    fragment.app.getMessageDispatcher().sendEmptyMessage2(ProductListFragment.class, 4);
                }
                break;

            // Reload the products from scratch
            case 703:
                fragment.initialLoad = true;
                // Integer.MAX_VALUE is at least the group count, so buildTabs falls back to the
                // all tab after the reload.
                fragment.selectedTab = Integer.MAX_VALUE;
                fragment.showLoadingDialog();
                fragment.requestProducts();
                break;

            // Price alert
            case 605:
                bundle = msg.getData();
                fragment.showAlert(bundle.getString("text"), bundle.getString("symbol"), bundle.getInt("type"));
                break;

            default:
                break;
        }
    }
}
