/*
 * Minus button in amount mode: lowers the row's amount field by one and rewrites it to two
 * decimals, with zero as the floor.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.obdedex.z5.app.parse.NumberFormatter;

class LotsMinusListener implements View.OnClickListener {
    final ProductSaleHolder holder;
    final ProductSaleAdapter outer;

    LotsMinusListener(ProductSaleAdapter outer, ProductSaleHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String countStr = holder.amountInput.getText()+"";
        // Blank or lone-separator text is first replaced with zero, so the parse below has a
        // number to work on.
        if(countStr.equals("")||countStr.equals(",")||countStr.equals(".")){
            holder.amountInput.setText("0"+".00");
            countStr = holder.amountInput.getText()+"";
        }
        // Commas are removed before parsing, so 1,200.50 becomes 1199.50; other text that does
        // not parse, such as "1.2.3", shows the buy button's toast instead.
        try {
            double chooseCount = Double.valueOf(countStr.replaceAll(",","")).doubleValue();
            // The pre-decrement means the value formatted and then checked is already one lower;
            // for example, "0.50" becomes -0.5.
            holder.amountInput.setText(NumberFormatter.format(--chooseCount, 2));
            // 金额不能小于0
            if(chooseCount <=0){
                // Overwrites the text just written, so "0.50" ends as "0.00" rather than a
                // negative amount.
                holder.amountInput.setText("0"+".00");
            }
        } catch (NumberFormatException e) {
            Toast.makeText(outer.activity,"请选择合适的金额",Toast.LENGTH_LONG).show();
        }
    }

}
