/*
 * Copies the price of a tapped ask row into the trade screen's price input.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.parse.NumberFormatter;

class BuyItemClickListener implements AdapterView.OnItemClickListener {

    final ProductTradeActivity activity;

    BuyItemClickListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // The tapped position is used directly as an index into askEntries, so the list's rows
        // must be in the same order as askEntries.
        TradeRecord askEntry = (TradeRecord) activity.askEntries.get(position);
        // Rows with zero volume are left alone. The price is formatted with the product's precision.
        if (askEntry.getVolume() != 0){
            activity.priceInput.setText(NumberFormatter.format(askEntry.getPrice(), activity.product.getDecimals()));
        }
    }
}
