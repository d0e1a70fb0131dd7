/*
 * Focus handler for the price input. Gaining focus moves the cursor to the end. Losing focus
 * rewrites the text as a number with the product's decimal count and keeps it inside the allowed
 * range.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.z5.app.parse.NumberFormatter;

class PriceFocusListener implements View.OnFocusChangeListener {

    final ProductTradeActivity activity;

    PriceFocusListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.priceInput.setSelection(activity.priceInput.getText().toString().length());
        } else {
            // Blank text and a lone "." cannot be parsed, so both go to the last branch, which
            // fills in the limit-down price.
            if (!activity.priceInput.getText().toString().trim().equals("") && !activity.priceInput.getText().toString().trim().equals(".")){
                try{
                    // Commas from earlier formatting are removed first, so 1,234.5 parses as
                    // 1234.5.
                    String priceStr = activity.priceInput.getText().toString().replaceAll(",","");
                    // Limits above at the limit-up and below at the limit-down price; for example, with 10 and 8,
                    // input 12 becomes 10 and 5 becomes 8.
                    if (Double.valueOf(priceStr) > activity.product.getLimitUpPrice()){
                        activity.priceInput.setText(NumberFormatter.format(activity.product.getLimitUpPrice(), activity.product.getDecimals()));
                    } else if (Double.valueOf(priceStr) < activity.product.getLimitDownPrice()){
                        activity.priceInput.setText(NumberFormatter.format(activity.product.getLimitDownPrice(), activity.product.getDecimals()));
                    } else {
                        // An in-range value keeps its value and is only reformatted to the
                        // product's decimals.
                        activity.priceInput.setText(NumberFormatter.format(Double.valueOf(priceStr), activity.product.getDecimals()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing fails, for example on 1.2.3, the field falls back to the limit-up
                    // price.
                    activity.priceInput.setText(NumberFormatter.format(activity.product.getLimitUpPrice(), activity.product.getDecimals()));
                }
            } else {
                // Empty or "." input becomes the limit-down price; with a limit-down of 8 the
                // field shows 8 formatted to the product's decimals.
                activity.priceInput.setText(NumberFormatter.format(activity.product.getLimitDownPrice(), activity.product.getDecimals()));
            }
        }

    }
}
