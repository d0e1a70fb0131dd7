/*
 * Minus button in quantity mode: lowers the integer in the row's field by one, never below the
 * product's state value.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;

import com.obdedex.z5.app.model.TradeEntry;

class MinusQuantityListener implements View.OnClickListener{
    final ProductSaleHolder holder;
    final ProductSaleAdapter outer;
    final TradeEntry product;

    MinusQuantityListener(ProductSaleAdapter outer, ProductSaleHolder holder,
                   TradeEntry product) {
        this.outer = outer;
        this.holder = holder;
        this.product=product;
    }

    @Override
    public void onClick(View v){
        String countStr = holder.amountInput.getText()+"";
        try {
            int chooseCount = Integer.parseInt(countStr)-1;
            // Example: with state 10, "10" becomes 9 and is then clamped back to 10.
            if(chooseCount<product.getState()){
                chooseCount = product.getState();
            }
            holder.amountInput.setText(""+chooseCount);
        } catch (Exception e) {
            // Any text that is not an int, such as "" or "2.5", resets the field to the state
            // value.
            holder.amountInput.setText(""+product.getState());
        }
    }
}
