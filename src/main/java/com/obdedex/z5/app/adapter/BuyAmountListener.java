/*
 * Handles the buy button in amount mode. It reads the row's amount field and rejects blank or
 * lone-separator text. Otherwise it strips commas, parses a double and asks the sale activity to
 * show its buy-by-amount dialog for the bound product.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;
import android.widget.Toast;

import com.obdedex.z5.app.model.TradeEntry;

class BuyAmountListener implements View.OnClickListener {
    final ProductSaleHolder holder;
    final ProductSaleAdapter outer;
    final TradeEntry product;

    BuyAmountListener(ProductSaleAdapter outer, ProductSaleHolder holder,
            TradeEntry product) {
        this.outer = outer;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        double amount;
        String amountText = holder.amountInput.getText()+"";
        // These three texts are caught before any parsing, so they go straight to the toast.
        if(amountText.equals("")||amountText.equals(",")||amountText.equals(".")){
            Toast.makeText(outer.activity,"请选择合适的金额",Toast.LENGTH_LONG).show();
        }else {
            String numberText = holder.amountInput.getText()+"";
            // Commas are removed before parsing; text that still does not parse, such as ",,"
            // or "1.2.3", shows the same toast.
            numberText = numberText.replaceAll(",","");
            try {
                amount = Double.parseDouble(numberText);
                // Only reached when parsing succeeds; for example, "1,250.5" reaches the dialog as
                // 1250.5.
                outer.activity.showBuyByAmountDialog(this.product, amount);
            } catch (NumberFormatException e) {
                Toast.makeText(outer.activity,"请选择合适的金额",Toast.LENGTH_LONG).show();
            }
        }
        // Reached after both the dialog path and either toast path, so the field gives up focus
        // once the tap is handled.
        holder.amountInput.clearFocus();
    }
}
