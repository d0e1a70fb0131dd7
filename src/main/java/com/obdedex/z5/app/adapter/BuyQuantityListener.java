/*
 * Handles the buy button in quantity mode. It parses the row's field as an int and opens the
 * buy-by-count dialog, or shows a toast asking for a suitable quantity when that fails.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.obdedex.z5.app.model.TradeEntry;

class BuyQuantityListener implements View.OnClickListener{
    final ProductSaleHolder holder;
    final ProductSaleAdapter outer;
    final TradeEntry product;

    BuyQuantityListener(ProductSaleAdapter outer, ProductSaleHolder holder,
                   TradeEntry product) {
        this.outer = outer;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v){

        String countStr = holder.amountInput.getText()+"";
        int count=0;
        // The catch takes any exception, so one thrown while opening the dialog also ends in the
        // toast. Text such as "2.5" or an empty field fails the int parse.
        try {
            count = Integer.parseInt(countStr);
            outer.activity.showBuyByCountDialog(this.product,count);
        } catch (Exception e) {
            Toast.makeText(outer.activity,"请输入合适的数量",Toast.LENGTH_LONG).show();
        }finally{
            holder.amountInput.clearFocus();
        }
    }
}
