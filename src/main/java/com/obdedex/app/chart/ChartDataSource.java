package com.obdedex.app.chart;

import java.util.List;

/**
 * The source of candle items for the chart. Items are handed out as a raw List of CandleData.
 */
public interface ChartDataSource {

	List getItems();
	
	/**
	 * Callers can use this to check whether the items are usable before reading them.
	 */
	boolean isReady();
	
	void clear();
	
	void addItem(CandleData item);
	
	void refresh();
}
