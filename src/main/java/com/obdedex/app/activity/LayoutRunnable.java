/*
 * Derives a per-row height from the ask layout's measured height, then fills the order book from
 * the product's cached prices or starts loading them.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.ListingPrice;

class LayoutRunnable implements Runnable {

    final ProductTradeActivity activity;

    LayoutRunnable(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For example, a measured height of 300 with bookNum 5 gives a rowHeight of 60. bookNum
        // must not be zero.
        activity.rowHeight = activity.askLayout.getMeasuredHeight() / activity.bookNum;

        // A product that already has a price series is drawn at once; otherwise a fetch is
        // started.
        if (activity.product.getPriceSeries() != null) {
            ListingPrice listingPrice = new ListingPrice(activity.product.getName(), activity.product.getPriceSeries(), activity.product.getVolumeLevels());
            activity.updateOrderBook(listingPrice);
        } else {
            activity.startLoadBook();
        }
    }
}
