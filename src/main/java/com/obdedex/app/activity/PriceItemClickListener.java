/*
 * Copies the price of a tapped bid row into the trade screen's price input; rows with zero volume
 * are ignored.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.parse.NumberFormatter;

class PriceItemClickListener implements AdapterView.OnItemClickListener {

    final ProductTradeActivity activity;

    PriceItemClickListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        // The tapped position indexes bidEntries directly, so the list's rows must be in the same
        // order as bidEntries.
        TradeRecord bidEntry = (TradeRecord) activity.bidEntries.get(position);
        if (bidEntry.getVolume() != 0){
            // Formatted with the product's precision, as the price input's focus listener does.
            activity.priceInput.setText(NumberFormatter.format(Double.valueOf(bidEntry.getPrice()), activity.product.getDecimals()));
        }
    }
}
