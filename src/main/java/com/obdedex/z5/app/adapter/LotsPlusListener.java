/*
 * Plus button in amount mode: raises the row's amount field by one and rewrites it to two
 * decimals, with no upper limit.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.obdedex.z5.app.parse.NumberFormatter;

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
        // Blank or lone-separator text becomes "0" first, so a tap on an empty field yields 1
        // formatted to two places.
        if(countStr.equals("")||countStr.equals(",")||countStr.equals(".")){
            holder.amountInput.setText("0");
            countStr = holder.amountInput.getText()+"";
        }
        // Text that does not parse, such as "1.2.3", shows the buy button's toast instead.
        try {
            // Commas are stripped before parsing, so "1,200" becomes 1201.
            double chooseCount = Double.valueOf(countStr.replaceAll(",","")).doubleValue();
            holder.amountInput.setText(NumberFormatter.format(++chooseCount, 2));
        } catch (NumberFormatException e) {
            Toast.makeText(outer.activity,"请选择合适的金额",Toast.LENGTH_LONG).show();
        }

    }

}
