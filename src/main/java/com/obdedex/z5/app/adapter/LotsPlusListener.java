package com.obdedex.z5.app.adapter;

import android.view.View;

import com.obdedex.z5.app.parse.NumberFormatter;

/**
 * Raises the amount by 1 with no upper limit.
 */
class LotsPlusListener implements View.OnClickListener {
    final ProductSaleHolder holder;
    final ProductSaleAdapter outer;

    LotsPlusListener(ProductSaleAdapter outer, ProductSaleHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String countStr = holder.amountInput.getText()+"";
        // Empty input or a lone separator counts as 0, so one press gives 1.00.
        if(countStr.equals("")||countStr.equals(",")||countStr.equals(".")){
            holder.amountInput.setText("0");
            countStr = holder.amountInput.getText()+"";
        }
        double chooseCount = Double.valueOf(countStr.replaceAll(",","")).doubleValue();
        holder.amountInput.setText(NumberFormatter.format(++chooseCount, 2));

    }

}
