package com.obdedex.z5.app.parse;

import com.obdedex.z5.app.model.Quote;

import java.util.Comparator;

/**
 * Orders quotes by one column of the product list: 0 最新, 1 涨幅, 2 涨跌, 3 买价, 4 卖价, 5 换手率,
 * 6 现量, 7 总量. descending = true is the order the header marks with "↓".
 */
public class ProductComparator implements Comparator<Quote> {

	private final int column;
	private final boolean descending;

	public ProductComparator(int column, boolean descending) {
		this.column = column;
		this.descending = descending;
	}

	@Override
	public int compare(Quote q1, Quote q2) {
		// Double.compare gives NaN and -0.0 a fixed order, so the sort stays consistent.
		int result = Double.compare(valueOf(q1), valueOf(q2));
		return descending ? -result : result;
	}

	private double valueOf(Quote quote) {
		switch (column) {
		case 0:
			return quote.getLastPrice();
		case 1:
			// The change as a fraction: a last price of 10.0 on a previous close of 8.0 gives
			// 0.25. A zero close gives 0.
			return quote.getPreviousClose() == 0 ? 0
					: (quote.getLastPrice() - quote.getPreviousClose()) / quote.getPreviousClose();
		case 2:
			return quote.getLastPrice() - quote.getPreviousClose();
		case 3:
			return quote.getBidPrice();
		case 4:
			return quote.getAskPrice();
		case 5:
			// Volume over circulation; zero circulation gives 0 instead of dividing by zero.
			return quote.getCirculation() == 0 ? 0 : (double) quote.getVolume() / quote.getCirculation();
		case 6:
			return quote.getCount();
		// Column 7, and any column not listed above, sorts by total volume.
		default:
			return quote.getVolume();
		}
	}
}
