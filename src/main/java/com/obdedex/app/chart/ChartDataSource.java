package com.obdedex.app.chart;

import java.util.List;

/**
 * The source of candle items for the chart. Items are handed out as a raw List of StockBar.
 */
public interface ChartDataSource {

	List getItems();
	
	/**
	 * True while bars are being loaded; the chart asks for older bars only when it is false.
	 */
	boolean isLoading();
	
	void onLoadMore();
	
	void addItem(StockBar item);
	
	void onClearData();
}
