/*
 * Plus button in quantity mode: raises the integer in the row's field by one, capped at the
 * product's volume.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;

import com.obdedex.z5.app.model.TradeEntry;

class PlusQuantityListener implements View.OnClickListener{
    final ProductSaleHolder holder;
    final ProductSaleAdapter outer;
    final TradeEntry product;

    PlusQuantityListener(ProductSaleAdapter outer, ProductSaleHolder holder,
                   TradeEntry product) {
        this.outer = outer;
        this.holder = holder;
        this.product=product;
    }

    @Override
    public void onClick(View v){
        String countStr = holder.amountInput.getText()+"";
        try {
            int chooseCount = Integer.parseInt(countStr)+1;
            // Example: with volume 50, "50" becomes 51 and is then clamped to 50.
            if(chooseCount>product.getVolume()){
                chooseCount = product.getVolume();
            }
            holder.amountInput.setText(""+chooseCount);
        } catch (Exception e) {
            // Text that does not parse resets the field to the state value, which is the floor the
            // minus button uses, not the cap.
            holder.amountInput.setText(""+product.getState());
        }
    }
}
