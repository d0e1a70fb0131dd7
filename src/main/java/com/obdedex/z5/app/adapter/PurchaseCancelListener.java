/*
 * Cancel button handler for one purchase row. It holds the RankItem bound when the listener was
 * created and, on a tap, asks the adapter's activity to show its cancel dialog for that item.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;

import com.obdedex.z5.app.model.RankItem;

/**
 * 申购取消按钮监听
 * 
 */
class PurchaseCancelListener implements View.OnClickListener {
    final RankItem order;
    // 外部类
    final ProductPurchaseAdapter outer;

    PurchaseCancelListener(ProductPurchaseAdapter adapter,
            RankItem order) {
        this.outer = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        outer.activity.showCancelDialog(order);
    }
}
