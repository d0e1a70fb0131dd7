/*
 * Orders delivery applications by id, largest first; DeliveryListLoader uses it to sort the list
 * it loads.
 */
package com.obdedex.app.activity;

import com.obdedex.z5.app.model.DeliveryApplication;

import java.util.Comparator;

class DeliveryApplicationIdComparator implements Comparator {
	
	final DeliveryActivity activity;
	
	DeliveryApplicationIdComparator(DeliveryActivity da) {
		activity = da;
	}
	
	public int compareByIdDesc(DeliveryApplication o1, DeliveryApplication o2) {
		// Returns -1 when o1's id is larger and 1 otherwise: ids 4 and 9 give 1, which places 9
		// first.
		return o1.getDeliveryApplicationId() > o2.getDeliveryApplicationId() ? -1 : 1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByIdDesc((DeliveryApplication)o1, (DeliveryApplication)o2);
	}
}
