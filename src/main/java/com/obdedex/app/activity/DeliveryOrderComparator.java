/*
 * DeliveryOrderLoader uses this to order the delivery records it loads before the activity is
 * notified.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.TradeOrder;

import java.util.Comparator;

/**
 * Sorts by descending quantity; equal quantities compare as 0.
 */
class DeliveryOrderComparator implements Comparator {
	
	final DeliveryActivity activity;
	
	DeliveryOrderComparator(DeliveryActivity da) {
		activity = da;
	}
	
	public int compareByValueDesc(TradeOrder o1, TradeOrder o2) {
		// Quantities 5 and 2 give -1, which puts 5 first; 2 and 5 give 1.
		return o1.getQuantity() > o2.getQuantity() ? -1 : (o1.getQuantity() == o2.getQuantity() ? 0 : 1);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByValueDesc((TradeOrder)o1, (TradeOrder)o2);
	}
}
