/*
 * Data source for the kline chart on the details screen. It serves klineBars and turns a bar
 * passed to addItem into a Quote shown in the details area. It requests older bars when the chart
 * asks for more, reports the activity's loading flag, and restores the product's own quote when
 * data is cleared.
 */
package com.obdedex.app.activity;

import android.view.View;

import com.obdedex.app.chart.ChartDataSource;
import com.obdedex.app.chart.StockBar;
import com.obdedex.z5.app.model.Quote;

import java.util.List;

class ProductDetailsChartListener implements ChartDataSource {

	final ProductDetailsActivity activity;

	ProductDetailsChartListener(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public List getItems() {
		return activity.klineBars;
	}

	@Override
	public void addItem(StockBar bar) {
		activity.timeText.setVisibility(View.VISIBLE);
		// Prices and date come from the bar, while decimals, volume and circulation come from the
		// product, so the shown volume is the product's.
		Quote quote = new Quote(bar.getClosePrice(), bar.getOpenPrice(),
				bar.getLowPrice(), bar.getHighPrice(), bar.getPreClosePrice(),
				activity.product.getDecimals(), bar.getOpenDate());
		quote.setVolume(activity.product.getVolume());
		quote.setCirculation(activity.product.getCirculation());
		activity.updateQuoteDetails(quote);
	}

	@Override
	public void onLoadMore() {
		activity.loadOlderKlineBars();
	}

	@Override
	public void onClearData() {
		// timeText is shown while a bar's quote is displayed and hidden again here.
		activity.timeText.setVisibility(View.GONE);
		activity.updateQuoteDetails(activity.product);
	}

	@Override
	public boolean isLoading() {
		return activity.loading;
	}
}
