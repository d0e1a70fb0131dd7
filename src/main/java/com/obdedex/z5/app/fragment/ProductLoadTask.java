package com.obdedex.z5.app.fragment;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Background TCP load for the tcp mode; it runs four requests in turn, caching each response under
 * its resource key.
 */
class ProductLoadTask implements Runnable {

    final GroupedProductListFragment fragment;

    ProductLoadTask(GroupedProductListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TcpRequestClient tcpRequestClient = TcpRequestClient.getInstance(fragment.getActivity());

        String txProduct = "RTReadProduct";

        Map params = new HashMap();
        // Null paging and filter values are sent as-is in each request.
        params.put("productId", null);
        params.put("offset", null);
        params.put("numberOfRows", null);

        Map params2 = new HashMap();
        params2.put("orderId", null);
        params2.put("offset", null);
        params2.put("numberOfRows", null);

        String txListingOrder = "RTReadListingOrder";
        Map params3 = new HashMap();
        params3.put("orderBy", "dateCreate");
        params3.put("listingOrderStatusType", null);
        params3.put("listingOrderType", null);
        params3.put("numberOfRows", null);
        params3.put("dateEnd", null);
        params3.put("offset", null);
        params3.put("dateStart", null);
        params3.put("orderId", null);
        params3.put("isDesc", true);

        String txSortProduct = "RTReadProductIndex";
        Map params4 = new HashMap();
        params4.put("productIndexId", null);
        params4.put("numberOfRows", null);
        params4.put("offset", null);

        MyRequest request = new MyRequest(txProduct, params, fragment.app.userInfo.getUsername());
        // send blocks this thread, so the requests run strictly one after another.
        String responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        fragment.app.putAttribute(fragment.activity.getString(R.string.key_product), responseData);

        String txOpenOrder = "RTReadOpenOrder";

        request = new MyRequest(txOpenOrder, params2, fragment.app.userInfo.getUsername());
        responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        fragment.app.putAttribute(fragment.activity.getString(R.string.key_openOrder), responseData);

        request = new MyRequest(txListingOrder, params3, fragment.app.userInfo.getUsername());
        responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        fragment.app.putAttribute(fragment.activity.getString(R.string.key_listingOrder), responseData);

        request = new MyRequest(txSortProduct, params4, fragment.app.userInfo.getUsername());
        responseData = tcpRequestClient.send(request, fragment.app.userInfo.getPassword());

        // The sort-index response is cached but onDataLoaded does not parse it.
        fragment.app.putAttribute(fragment.activity.getString(R.string.key_product_sortindex), responseData);
        // 609 is sent only after all four responses are cached, since onDataLoaded reads all of
        // them.
        fragment.handler.sendEmptyMessage(609);
    }
}
