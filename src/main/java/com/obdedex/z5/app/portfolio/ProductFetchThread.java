/*
 * Runs two blocking TCP requests on a background thread. First it reads a page of products. Then
 * it reads the product sort index and caches that raw response as an application attribute, where
 * ProductManager.loadProducts reads it back. The index is cached before the callback fires, so a
 * loadProducts call made from onMessage sees the fresh index. The product response reaches
 * onMessage only when it parses with code 0. Otherwise onDone is called, and a parse failure or an
 * exception thrown inside onMessage also ends in onDone.
 */
package com.obdedex.z5.app.portfolio;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.HashMap;

import org.json.JSONObject;

class ProductFetchThread extends Thread {
    final ResultCallback callback;
    final ProductManager manager;
    final Integer offset;
    final Integer numberOfRows;
    final Integer productId;


    ProductFetchThread(final ProductManager manager, final Integer productId, final Integer offset, final Integer numberOfRows, final ResultCallback callback) {
        this.manager = manager;
        this.productId = productId;
        this.offset = offset;
        this.numberOfRows = numberOfRows;
        this.callback = callback;
    }

    @Override
    public void run() {
        final HashMap params = new HashMap<String, Integer>();
        
        
        params.put("productId", this.productId);
        params.put("offset", this.offset);
        params.put("numberOfRows", this.numberOfRows);
        final MyRequest request = new MyRequest("RTReadProduct", params, this.manager.application.getUserName());
        final String response = TcpRequestClient.getInstance(this.manager.application.getCurrentActivity()).send(request, this.manager.application.getUserCode());
        
        // 拉取产品排序索引并缓存
        params.clear();
        // The same map is cleared and reused, so the index request carries only these three keys,
        // each with a null value.
        params.put("productIndexId", null);
        params.put("numberOfRows", null);
        params.put("offset", null);
        final MyRequest indexRequest = new MyRequest("RTReadProductIndex", params, this.manager.application.getUserName());
        final String indexResponse = TcpRequestClient.getInstance(this.manager.application.getCurrentActivity()).send(indexRequest, this.manager.application.getUserCode());
        // Stored even when indexResponse is null or an error; loadProducts then starts its list
        // empty.
        this.manager.application.putAttribute(this.manager.application.getString(R.string.key_product_sortindex), indexResponse);
        
        
        
        try {
            if (response != null && new JSONObject(response).getInt("code") == 0) {
                this.callback.onMessage(response);
            }
            else {
                this.callback.onDone();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.callback.onDone();
        }
    }
}
