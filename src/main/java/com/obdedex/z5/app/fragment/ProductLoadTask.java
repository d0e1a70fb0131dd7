/*
 * Runs on a background thread and fetches, in a fixed order, products, open orders, listing orders
 * and the product sort index through the TCP client. Each request carries the logged-in user's
 * name and is sent with their password. Each send returns its response directly, and the raw text
 * is stored as an app attribute under a string-resource key, where onDataLoaded reads it. The
 * requests run one after another, and code 609 is posted only after all four responses are stored.
 */
package com.obdedex.z5.app.fragment;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

class ProductLoadTask implements Runnable {

    final GroupedProductListFragment fragment;

    ProductLoadTask(GroupedProductListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TcpRequestClient tcpRequestClient = TcpRequestClient.getInstance(fragment.getActivity());

        String txProduct = "RTReadProduct";

        Map productParams = new HashMap();
        productParams.put("productId", null);
        productParams.put("offset", null);
        productParams.put("numberOfRows", null);

        Map openOrderParams = new HashMap();
        openOrderParams.put("orderId", null);
        openOrderParams.put("offset", null);
        openOrderParams.put("numberOfRows", null);

        String txListingOrder = "RTReadListingOrder";
        Map listingOrderParams = new HashMap();
        // Listing orders are requested ordered by dateCreate with isDesc set; the other keys are
        // present with null values.
        listingOrderParams.put("orderBy", "dateCreate");
        listingOrderParams.put("listingOrderStatusType", null);
        listingOrderParams.put("listingOrderType", null);
        listingOrderParams.put("numberOfRows", null);
        listingOrderParams.put("dateEnd", null);
        listingOrderParams.put("offset", null);
        listingOrderParams.put("dateStart", null);
        listingOrderParams.put("orderId", null);
        listingOrderParams.put("isDesc", true);

        String txSortProduct = "RTReadProductIndex";
        Map sortIndexParams = new HashMap();
        sortIndexParams.put("productIndexId", null);
        sortIndexParams.put("numberOfRows", null);
        sortIndexParams.put("offset", null);

        MyRequest request = new MyRequest(txProduct, productParams, fragment.app.userInfo.getUsername());
        String responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        // Stored under key_product, the same key onDataLoaded passes to loadProducts.
        fragment.app.putAttribute(fragment.activity.getString(R.string.key_product), responseData);

        String txOpenOrder = "RTReadOpenOrder";

        request = new MyRequest(txOpenOrder, openOrderParams, fragment.app.userInfo.getUsername());
        responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        fragment.app.putAttribute(fragment.activity.getString(R.string.key_openOrder), responseData);

        request = new MyRequest(txListingOrder, listingOrderParams, fragment.app.userInfo.getUsername());
        responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        fragment.app.putAttribute(fragment.activity.getString(R.string.key_listingOrder), responseData);

        request = new MyRequest(txSortProduct, sortIndexParams, fragment.app.userInfo.getUsername());
        responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        fragment.app.putAttribute(fragment.activity.getString(R.string.key_product_sortindex), responseData);
        // Posted last, so the main thread sees all four attributes when it handles 609.
        fragment.handler.sendEmptyMessage(609);
    }
}
