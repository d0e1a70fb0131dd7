/*
 * Shows one quote in detail: price fields, an order book of ask and bid levels, recent trade
 * records, a time-division chart and a k-line chart, with tabs and popups to pick the bar period
 * and the indicator. onCreate reads the Quote from the intent, binds the views, fills the text
 * fields, sets up the division chart and starts the first k-line fetch, whose progress state
 * onChartLoaded later clears. Live ticks and book updates reach the instance through the
 * dataHandler registered with app.tickReceiver, and the static forwarding methods route them to
 * updateQuoteFromTick, updateListing, updateDivisionBar and updateKlineBar. All of these share the
 * product, klineBars and divisionBars fields. The previous/next buttons swap the shown quote
 * through updateProduct, which redoes the chart setup and reload; onDestroy saves the period and
 * chart mode for the next visit.
 */
package com.obdedex.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.GearsDetailAdapter;
import com.obdedex.z5.app.adapter.TradeRecordSimpleAdapter;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.fragment.ProductListFragment;
import com.obdedex.app.chart.DivisionChart;
import com.obdedex.app.chart.ChartSettings;
import com.obdedex.app.chart.KLineChart;
import com.obdedex.app.chart.StockBar;
import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set from product.getName() in updateQuoteDetails and used as the key for every bar fetch;
	 * onDestroy sets it to null.
	 */
	public String productName;
	
	/**
	 * True from loadKlineBars or loadOlderKlineBars until onChartLoaded; while true, updateProduct
	 * ignores requests to switch quotes.
	 */
	public boolean loading = false;
	/**
	 * Guards updateProduct against re-entry while it is swapping the shown quote.
	 */
	boolean updating = false;
	/**
	 * loadOlderKlineBars does nothing while this is false.
	 */
	boolean refreshEnabled = true;
	boolean divisionShown = false;
	/**
	 * Chooses which chart onChartLoaded reveals and makes bar fetches start at the first session
	 * start; restored from settingsStore in onCreate and saved back in onDestroy.
	 */
	boolean divisionMode = false;
	
	LinearLayout divisionChartLayout;
	LinearLayout includerLayout;
	LinearLayout productDetailsLayout;	
	LinearLayout matchingAskLayout;
	private RelativeLayout buyLayout;
	private RelativeLayout sellLayout;
	private ImageButton earlyWarn;
	TextView textDetail;
	TextView textGear;
	private ListView askListView;
	private ListView bidListView;
	private GearsDetailAdapter askAdapter;
	private GearsDetailAdapter bidAdapter;
	/**
	 * askList and bidList are recreated by initDivisionChart and refilled by each updateListing
	 * call.
	 */
	private List askList;
	private List bidList;
	MyListView detailView;
	private TradeRecordSimpleAdapter simpleTrade;
	/**
	 * Recreated empty in initDivisionChart each time the shown quote changes; refreshTradeRecords
	 * wraps it in a new adapter.
	 */
	List tradeRecords;
	
	private boolean favorite;
	private boolean collectionMode;	

	PopupWindow timePopup;
	PopupWindow indicatorPopup;	
	
	Quote product;
	List divisionBars;
	KLineChart klineChart;
	List klineBars;
	DivisionChart divisionChart;
	
	private Drawable add;
	private Drawable delete;
	
	/**
	 * Indexes into tabButtons, in the order initTabs fills it.
	 */
	private final int divisionTab = 0;
	private final int dayTab = 1;
	private final int weekTab = 2;
	private final int monthTab = 3;
	private final int minuteTab = 4;
	private final int indicatorTab = 5;
	/**
	 * Indexed by indication type minus one, so type 1 is VOL and type 7 is OBV, matching the
	 * values given to IndicatorTypeClickListener.
	 */
	private String[] indicatorNames = { "VOL", "MACD", "KDJ", "RSI", "WR", "CCI", "OBV" };
	
	/**
	 * Index of the checked tab in tabButtons, kept by selectPeriod and selectMinutePeriod.
	 */
	int selectedTab;
	/**
	 * Period code from 1 to 9, used both by selectPeriod and as the index into periodMinutes; for
	 * example code 3 gives a 15-minute bar and selects period slot 2.
	 */
	int periodIndex = 1;	
	/**
	 * Slot 0..5 of the chosen minute-period button, or -1 while no minute period has been chosen;
	 * showTimePopup checks this before restoring the checked button.
	 */
	int selectedPeriod = -1;	
	private final int minutePeriod0 = 0;
	private final int minutePeriod1 = 1;
	private final int minutePeriod2 = 2;
	private final int minutePeriod3 = 3;
	private final int minutePeriod4 = 4;
	private final int minutePeriod5 = 5;
	/**
	 * Bar length in minutes for each period code: code 7 is 1440 (one day), 8 is 10080 (seven
	 * days) and 9 is 43200 (thirty days); updateKlineBar compares tick gaps against these.
	 */
	private int[] periodMinutes = { 0, 1, 5, 15, 30, 60, 240, 1440, 10080,
			43200 };
	/**
	 * klineSamples bars are requested on a full load; indicatorSamples bars on each request for
	 * older history.
	 */
	int klineSamples = 300;
	int indicatorSamples = 200;

	ProductDetailsHandler dataHandler = null;
	/**
	 * Slots 0..5 hold the 1, 5, 15, 30, 60 and 240-minute buttons; initTabs fills them and each
	 * showTimePopup call replaces them.
	 */
	RadioButton[] periodButtons = new RadioButton[6];
	private RadioButton[] indicatorButtons = new RadioButton[7];
	RadioButton[] tabButtons = new RadioButton[6];
	
	int itemHeight;		
	int touchStartY;
	/**
	 * Depth levels per side of the book, parsed from a string resource in onCreate; updateListing
	 * reads this many ask and bid levels.
	 */
	int bookNum;
	int spareCount;
	
	/**
	 * Cleared in onCreate when the favourites list or the navigable product list has only one
	 * entry, so the previous/next buttons do nothing.
	 */
	private boolean collectionStepEnabled = true;
	private boolean productStepEnabled = true;
	/**
	 * Set when the collection button is used; onDestroy then sends message 4 to
	 * ProductListFragment.
	 */
	private boolean collectionChanged = false;
	
	private LinearLayout productInfoLayout;
	private RelativeLayout gearDetailLayout;
	private LinearLayout indicatorInfoLayout;
	
	private ProgressBar loadingBar;
	private TextView todayAmountText;
	private TextView outerDiskText;
	private TextView marketValueText;
	private TextView discreationDifferText;
	private TextView swingText;
	private TextView innerDiskText;
	private TextView circulateText;
	private TextView collectionText;
	private TextView lastPriceText;
	private TextView differPriceText;
	private TextView percentText;
	private TextView highPriceText;
	private TextView lowPriceText;
	private TextView openPriceText;
	private TextView spreadPriceText;
	private TextView topSymbolText;
	private TextView topTitleText;
	TextView timeText;
	private TextView turnoverText;
	private TextView totalVolumeText;
	private TextView discreationRatioText;
	
	private int timeMenuHeight;
	private int indicatorMenuHeight;
	
	/**
	 * Builds a new popup on every call, measuring the inflated menu with unspecified specs to get
	 * its height before it is shown. The y offset moves the popup above the anchor: for a 40 px
	 * anchor and a 120 px menu it is -162, leaving the popup 2 px above the anchor's top, and the
	 * x offset is a third of the anchor's width.
	 */
	void showTimePopup(View anchor) {
		LinearLayout menuView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_time_setting, null);
		menuView.measure(0, 0);
		timeMenuHeight = menuView.getMeasuredHeight();
		periodButtons[0] = ((RadioButton) menuView.findViewById(R.id.rb_m1));
		periodButtons[1] = ((RadioButton) menuView.findViewById(R.id.rb_m5));
		periodButtons[2] = ((RadioButton) menuView.findViewById(R.id.rb_m15));
		periodButtons[3] = ((RadioButton) menuView.findViewById(R.id.rb_m30));
		periodButtons[4] = ((RadioButton) menuView.findViewById(R.id.rb_h1));
		periodButtons[5] = ((RadioButton) menuView.findViewById(R.id.rb_h4));		

		// Each listener gets the button's slot and the period code one higher, the same mapping
		// selectPeriod uses, so slot 2 goes with code 3.
		periodButtons[0].setOnClickListener(new PeriodClickListener(this, 0, 1));
		periodButtons[1].setOnClickListener(new PeriodClickListener(this, 1, 2));
		periodButtons[2].setOnClickListener(new PeriodClickListener(this, 2, 3));
		periodButtons[3].setOnClickListener(new PeriodClickListener(this, 3, 4));
		periodButtons[4].setOnClickListener(new PeriodClickListener(this, 4, 5));
		periodButtons[5].setOnClickListener(new PeriodClickListener(this, 5, 6));

		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the background,
		// outside-touchable and focusable settings let a touch outside the popup dismiss it.
		timePopup = new PopupWindow(menuView, -1, -2);
		timePopup.setBackgroundDrawable(new BitmapDrawable());
		timePopup.setOutsideTouchable(true);
		timePopup.setFocusable(true);
		timePopup.update();

		// The menu is newly inflated, so the earlier choice has to be checked again by hand.
		if (selectedPeriod != -1) {
			periodButtons[selectedPeriod].setChecked(true);
		}

		timePopup.showAsDropDown(anchor, anchor.getWidth() / 3,
				-(anchor.getHeight() + timeMenuHeight + 2));
	}

	// Accessors used by the listener and callback classes of this package
	static void access$1700(ProductDetailsActivity activity, View view) {
		activity.showTimePopup(view);
	}

	static void access$1800(ProductDetailsActivity activity, Tick tick) {
		activity.updateDivisionBar(tick);
	}

	static void access$1900(ProductDetailsActivity activity, ListingPrice listing) {
		activity.updateListing(listing);
	}

	static void access$2000(ProductDetailsActivity activity, Quote quote) {
		activity.updateQuoteDetails(quote);
	}
	
	/**
	 * Copies the tick's prices and totals into product, then redraws the quote and trade-count
	 * fields. The inner disc count becomes the sell count and the outer disc count the buy count.
	 * The k-line is only extended when at least one bar is loaded, because updateKlineBar reads
	 * the last bar.
	 */
	void updateQuoteFromTick(Tick tick) {
		product.setTimestamp(tick.getTime());
		product.setLastPrice(tick.getPrice());
		product.setHigh(tick.getHighPrice());
		product.setLow(tick.getLowPrice());
		product.setOpen(tick.getOpenPrice());
		product.setPreviousClose(tick.getPreClosePrice());
		product.setCirculation(tick.getCirculation());
		product.setVolume(tick.getTotalVolume());
		product.setSellCount(tick.getInnerDisc());
		product.setBuyCount(tick.getOuterDisc());
		product.setTotalAmount(tick.getTotalAmount());
		updateQuoteDetails(this.product);
		updateTradeCounts(product);
		if (klineBars != null && klineBars.size() > 0) {
			updateKlineBar(tick);
		}
		klineChart.postInvalidate();
	}

	/**
	 * The listing arrays hold asks first, then bids from index 5. Asks are read from index
	 * bookNum-1 down to 0 and bids from 5 upward, so with bookNum 5 the asks come from indices
	 * 4..0 and the bids from 5..9. The arrays therefore need at least 5 + bookNum entries. Each
	 * adapter gets a new list copied from askList or bidList, so a later clear() on those fields
	 * leaves the shown rows intact.
	 */
	void updateListing(ListingPrice listing) {
		product.setVolumeLevels(listing.getListingLots());
		product.setPriceSeries(listing.getListingPrice());
		discreationRatioText.setText(product.buildDepthImbalance());
		discreationDifferText.setText(product.buildDepthDifference());
		askList.clear();
		bidList.clear();
		int i = bookNum - 1;
		int j = 5;

		while (i >= 0) {
			askList.add(new TradeRecord(2, listing.getListingPrice()[i],
					listing.getListingLots()[i], product.getDecimals()));
			bidList.add(new TradeRecord(1, listing.getListingPrice()[j],
					listing.getListingLots()[j], product.getDecimals()));
			--i;
			++j;
		}

		List ask = new ArrayList();
		ask.addAll(askList);
		askAdapter = new GearsDetailAdapter(this, ask, itemHeight,
				product.getPreviousClose(), bookNum);
		askListView.setAdapter(askAdapter);
		List bid = new ArrayList();
		bid.addAll(bidList);
		bidAdapter = new GearsDetailAdapter(this, bid, itemHeight,
				product.getPreviousClose(), bookNum);
		bidListView.setAdapter(bidAdapter);
	}

	/**
	 * A null quote changes nothing. The name comes from the product field rather than the
	 * argument, and every caller shown passes product. Trend colours are set first and then
	 * replaced by the flat colour when the previous close or the last price is zero, so a quote
	 * with no price shows "--" in neutral colour.
	 */
	void updateQuoteDetails(Quote quote) {
		if (quote != null) {
			productName = product.getName();
			lastPriceText.setTextColor(quote.updateTrendColor());
			percentText.setTextColor(quote.updateTrendColor());
			differPriceText.setTextColor(quote.updateTrendColor());
			timeText.setText(DateFormatter.format(
					new Date(quote.getTimestamp()), "yyyy-MM-dd HH:mm"));
			lastPriceText.setText(quote.formatLastPrice());
			lowPriceText.setText(quote.buildLowText());
			highPriceText.setText(quote.buildHighText());
			totalVolumeText.setText("总手:" + quote.getVolume());

			// A turnover rate of exactly zero shows "--" instead of a formatted 0.00.
			if (quote.getTurnoverRate() != 0.0D)
				turnoverText.setText("换手:"	+ NumberFormatter.format(quote.getTurnoverRate(),2));
			else {
				turnoverText.setText("换手:--");
			}

			if ((quote.getPreviousClose() != 0.0D)	&& (quote.getLastPrice() != 0.0D)) {
				percentText.setText(quote.formatChangePercent());
			} else {
				percentText.setText("--");
				percentText.setTextColor(AppConfig.colorFlat);
				lastPriceText.setTextColor(AppConfig.colorFlat);
			}

			if (quote.getLastPrice() == 0.0D) {
				differPriceText.setText("--");
				differPriceText.setTextColor(AppConfig.colorFlat);
				lastPriceText.setTextColor(AppConfig.colorFlat);
			} else {
				differPriceText.setText(quote.formatChange());
			}
			
			spreadPriceText.setText(quote.formatPreCloseText());

			openPriceText.setText(quote.buildOpenText());
		}
	}

	/**
	 * Ends the loading state begun by loadKlineBars, hides the progress bar and shows only the
	 * chart that matches divisionMode.
	 */
	final void onChartLoaded() {
		loadingBar.setVisibility(View.GONE);
		loading = false;

		if (divisionMode) {
			divisionShown = true;
			divisionChartLayout.setVisibility(View.VISIBLE);
			divisionChart.postInvalidate();
		} else {
			klineChart.setVisibility(View.VISIBLE);
			klineChart.postInvalidate();
		}
	}
	
	/**
	 * slot is a periodButtons slot (0..5); the minute tab takes that button's label, e.g. slot
	 * 2 labels it as the 15-minute button.
	 */
	private void selectMinutePeriod(int slot) {
		tabButtons[minuteTab].setChecked(true);
		selectedPeriod = slot;
		selectedTab = minuteTab;
		tabButtons[minuteTab].setText(periodButtons[slot].getText()
				.toString());
	}

	/**
	 * The popup is built once and then reused; only the checked button is refreshed on each call.
	 * An indication type of 2 (MACD), for example, checks indicatorButtons[1].
	 */
	void showIndicatorPopup(View anchor) {
		if (indicatorPopup == null) {
			LinearLayout menuView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.include_indicator_setting, null);
			menuView.measure(0, 0);
			indicatorMenuHeight = menuView.getMeasuredHeight();
			indicatorButtons[0] = ((RadioButton) menuView
					.findViewById(R.id.rb_vol));
			indicatorButtons[1] = ((RadioButton) menuView
					.findViewById(R.id.rb_macd));
			indicatorButtons[2] = ((RadioButton) menuView
					.findViewById(R.id.rb_kdj));
			indicatorButtons[3] = ((RadioButton) menuView
					.findViewById(R.id.rb_rsi));
			indicatorButtons[4] = ((RadioButton) menuView
					.findViewById(R.id.rb_wr));
			indicatorButtons[5] = ((RadioButton) menuView
					.findViewById(R.id.rb_cci));
			indicatorButtons[6] = ((RadioButton) menuView
					.findViewById(R.id.rb_obv));

			indicatorButtons[0].setOnClickListener(new IndicatorTypeClickListener(this, 1));
			indicatorButtons[1].setOnClickListener(new IndicatorTypeClickListener(this, 2));
			indicatorButtons[2].setOnClickListener(new IndicatorTypeClickListener(this, 3));
			indicatorButtons[3].setOnClickListener(new IndicatorTypeClickListener(this, 4));
			indicatorButtons[4].setOnClickListener(new IndicatorTypeClickListener(this, 5));
			indicatorButtons[5].setOnClickListener(new IndicatorTypeClickListener(this, 6));
			indicatorButtons[6].setOnClickListener(new IndicatorTypeClickListener(this, 7));

			indicatorPopup = new PopupWindow(menuView, -1, -2);
			indicatorPopup.setBackgroundDrawable(new BitmapDrawable());
			indicatorPopup.setOutsideTouchable(true);
			indicatorPopup.setFocusable(true);
			indicatorPopup.update();
		}

		indicatorButtons[ChartSettings.getInstance(this)
				.getIndicationType() - 1].setChecked(true);
		indicatorPopup.showAsDropDown(anchor, anchor.getWidth() / 3,
				-(anchor.getHeight() + indicatorMenuHeight + 2));
	}

	static void access$2600(ProductDetailsActivity activity, View view) {
		activity.showIndicatorPopup(view);
	}

	static void access$2700(ProductDetailsActivity activity, Tick tick) {
		activity.updateKlineBar(tick);
	}
	
	/**
	 * Starts a new bar when the gap that DateFormatter.minutesBetween reports between the tick
	 * time and the last bar's open date reaches the current period length. Otherwise it merges the
	 * tick into the last bar. With periodIndex 2 (five minutes), a gap of 5 opens a new bar whose
	 * open, high, low and close are all the tick price, while a gap of 4 adds the tick volume and
	 * moves high, low and close. klineBars must hold at least one bar.
	 */
	void updateKlineBar(Tick tick) {
		if (DateFormatter.minutesBetween(tick.getTime(),
				((StockBar) klineBars.get(klineBars.size() - 1)).getOpenDate()) >= periodMinutes[periodIndex]) {
			double d = tick.getPrice();
			StockBar bar = new StockBar(tick.getTime(), d, d, d, d);
			bar.setVolume(tick.getVolume());
			bar.setPreClosePrice(tick.getPreClosePrice());
			klineBars.add(bar);
			// Keeps the view on the newest bar once a bar is appended.
			klineChart.scheduleScrollToEnd();
		} else {
			StockBar bar = (StockBar) klineBars.get(klineBars.size() - 1);
			bar.setVolume(bar.getVolume()
					+ tick.getVolume());

			if (tick.getPrice() > bar.getHighPrice()) {
				bar.setHighPrice(tick.getPrice());
			}

			// A zero price is skipped for the low so that an empty tick cannot pull the low down
			// to 0, but the close below still takes the tick price.
			if ((tick.getPrice() != 0.0D)
					&& (tick.getPrice() < bar.getLowPrice())) {
				bar.setLowPrice(tick.getPrice());
			}

			bar.setClosePrice(tick.getPrice());
			bar.setPreClosePrice(tick.getPreClosePrice());
		}

		// Always recalculates after either branch, so the chart keeps the bar it just changed.
		klineChart.recalculateIndicators(true);
	}


	/**
	 * The outer disc shows the buy count in the rise colour and the inner disc shows the sell
	 * count in the fall colour; a count of zero uses the flat colour instead.
	 */
	private void updateTradeCounts(Quote quote) {
		if (quote.getBuyCount() == 0) {
			outerDiskText.setTextColor(AppConfig.colorFlat);
		} else {
			outerDiskText.setTextColor(AppConfig.colorRise);
		}

		if (quote.getSellCount() == 0) {
			innerDiskText.setTextColor(AppConfig.colorFlat);
		} else {
			innerDiskText.setTextColor(AppConfig.colorFall);
		}

		outerDiskText.setText("" + quote.getBuyCount());
		innerDiskText.setText("" + quote.getSellCount());
		
		circulateText.setText(quote.formatCirculation());	

		marketValueText.setText(quote.formatMarketValue());

		swingText.setText(quote.formatAmplitude());

		todayAmountText.setText(quote.formatTotalAmount());
	}

	/**
	 * Makes a new adapter on each call, and selecting the position equal to the count scrolls the
	 * list to its last row.
	 */
	final void refreshTradeRecords() {
		simpleTrade = new TradeRecordSimpleAdapter(this, tradeRecords,
				product.getPreviousClose());
		detailView.setAdapter(simpleTrade);
		detailView.setSelection(simpleTrade.getCount());		
	}

	static void access$3200(ProductDetailsActivity activity, Tick tick) {
		activity.updateQuoteFromTick(tick);
	}

	/**
	 * An empty or missing list starts a new one with a single bar whose amount is tick volume
	 * times price. After that, the tick time shifted by 1000 ms is compared with the last bar's
	 * open date. A gap of one minute or more appends a bar that opens at that shifted time; a
	 * smaller gap merges into the last bar. When merging, volume is summed but the total amount
	 * and total volume are overwritten with the tick's running totals. The chart is refreshed and
	 * redrawn after each path.
	 */
	void updateDivisionBar(Tick tick) {

		if (divisionBars == null || divisionBars.isEmpty()) {
			divisionBars = new ArrayList();
			double d = tick.getPrice();
			StockBar bar = new StockBar(tick.getTime(), d, d, d,
					d);
			bar.setVolume(tick.getVolume());
			bar.setTotalAmount(tick.getTotalAmount());
			bar.setTotalVolume(tick.getTotalVolume());
			bar.setAmount(tick.getVolume()
					* tick.getPrice());
			bar.setOpenDate(tick.getTime());
			bar.setPreClosePrice(tick.getPreClosePrice());
			divisionBars.add(bar);

			divisionChart.refresh(true);
			divisionChart.postInvalidate();
		} else {
			long refresh_time = tick.getTime();
			long update_time = ((StockBar) divisionBars
					.get(divisionBars.size() - 1)).getOpenDate();
			long time_differ = DateFormatter.minutesBetween(
					refresh_time + 1000L, update_time);
			if (time_differ >= 1) {
				double d = tick.getPrice();
				StockBar bar = new StockBar(tick.getTime() + 1000L, d,
						d, d, d);
				bar.setVolume(tick.getVolume());
				bar.setPreClosePrice(tick
						.getPreClosePrice());
				bar.setTotalVolume(tick.getTotalVolume());
				bar.setTotalAmount(tick.getTotalAmount());
				divisionBars.add(bar);
			} else {				
				StockBar bar = (StockBar) divisionBars.get(divisionBars.size()-1);
				bar.setVolume(bar.getVolume()
						+ tick.getVolume());
				bar.setTotalAmount(tick.getTotalAmount());
				bar.setTotalVolume(tick.getTotalVolume());
				if (tick.getPrice() > bar.getHighPrice()) {
					bar.setHighPrice(tick.getPrice());
				}

				if (tick.getPrice() != 0.0D
						&& tick.getPrice() < bar.getLowPrice()) {
					bar.setLowPrice(tick.getPrice());
				}

				bar.setClosePrice(tick.getPrice());
				bar.setPreClosePrice(tick.getPreClosePrice());
			}
			
			divisionChart.refresh(true);
			divisionChart.postInvalidate();			
		}
	}

	/**
	 * Ignores a null quote and any request made while a swap or a bar load is running. The trading
	 * sections are shown or hidden according to getFavorite. initDivisionChart then replaces the
	 * book and trade lists, and loadKlineBars sets loading before updating is cleared, so further
	 * switches are refused until onChartLoaded.
	 */
	private void updateProduct(Quote quote) {
		
		if (!updating && !loading && quote != null) {
			updating = true;
			product = quote;

			if (!quote.getFavorite()) {
				gearDetailLayout.setVisibility(View.GONE);
				buyLayout.setVisibility(View.GONE);
				sellLayout.setVisibility(View.GONE);
				indicatorInfoLayout.setVisibility(View.GONE); 
			} else {
				gearDetailLayout.setVisibility(View.VISIBLE);
				buyLayout.setVisibility(View.VISIBLE);
				sellLayout.setVisibility(View.VISIBLE);
				indicatorInfoLayout.setVisibility(View.VISIBLE);
			}
			
			updateQuoteDetails(product);
			updateTradeCounts(product);
			topTitleText.setText(quote.getSymbol());
			topSymbolText.setText(quote.getName());
			klineChart.setDisplayDigits(quote.getDecimals());
			
			// The collection button state is taken from getCollected(); bindViews reads the same
			// flag.
			favorite = quote.getCollected();

			if (favorite == true) {
				collectionText.setText("移除自选");
				collectionText.setCompoundDrawables(delete, null, null, null);
			} else {
				collectionText.setText("添加自选");
				collectionText.setCompoundDrawables(add, null, null, null);
			}
			
			initDivisionChart();

			// Outside division mode the division bars are dropped; in division mode the list is
			// kept as it is.
			if (!divisionMode) {
				divisionBars = null;
			}

			loadKlineBars();
			updating = false;
		}
	}

	/**
	 * Creates fresh book and trade lists, so rows from the previous quote do not carry over. The
	 * division chart is then set up from the product's decimals, previous close and session
	 * details. Only quotes whose getFavorite is true get the posted layout task, which runs on the
	 * UI thread after the layout queue, and the background quote load.
	 */
	private void initDivisionChart() {
		askList = new ArrayList();
		bidList = new ArrayList();
		tradeRecords = new ArrayList();
		
		divisionChart.setDisplayDigits(product.getDecimals());
		divisionChart.setPreClosePrice(product.getPreviousClose());
		divisionChart.setScreenTotal(DateFormatter.totalMinutes(product.getDetails()));
		divisionChart.setDateStartEnd(product.getDetails());
		divisionChart.setDataSource(new ProductDetailsDataSource(this));

		if (product.getFavorite()) {
			matchingAskLayout
					.post(new ProductDetailsLayoutTask(this));
			startQuoteLoad();
		}
	}

	/**
	 * Needs product to be set, and the add and delete drawables to have bounds, because
	 * setCompoundDrawables draws them at their bounds; onCreate prepares both before calling this.
	 * The trading sections start hidden when getFavorite is false, the same rule updateProduct
	 * applies. The gear tab starts selected, and all three lists share one kind of touch listener.
	 */
	private void bindViews() {
		matchingAskLayout = ((LinearLayout) findViewById(R.id.ll_matchingask));
		buyLayout = (RelativeLayout) findViewById(R.id.rl_buy);
		sellLayout = (RelativeLayout) findViewById(R.id.rl_sell);
		gearDetailLayout = (RelativeLayout) findViewById(R.id.include_gear_and_detail);
		indicatorInfoLayout = (LinearLayout) findViewById(R.id.ll_indicatior_info);
		if (product.getFavorite() == false) {			
			gearDetailLayout.setVisibility(View.GONE);
			buyLayout.setVisibility(View.GONE);
			sellLayout.setVisibility(View.GONE);
			indicatorInfoLayout.setVisibility(View.GONE);
		}
		collectionText = ((TextView) findViewById(R.id.tv_collection));
		favorite = product.getCollected();

		if (favorite == true) {
			collectionText.setText("移除自选");
			collectionText.setCompoundDrawables(delete, null, null, null);
		} else {
			collectionText.setText("添加自选");
			collectionText.setCompoundDrawables(add, null, null, null);
		}

		differPriceText = ((TextView) findViewById(R.id.tv_differprice));
		highPriceText = ((TextView) findViewById(R.id.tv_highprice));
		lastPriceText = ((TextView) findViewById(R.id.tv_lastprice));
		lowPriceText = ((TextView) findViewById(R.id.tv_lowprice));
		percentText = ((TextView) findViewById(R.id.tv_percent));
		openPriceText = ((TextView) findViewById(R.id.tv_openprice));
		spreadPriceText = ((TextView) findViewById(R.id.tv_spreadprice));
		timeText = ((TextView) findViewById(R.id.tv_time));
		turnoverText = ((TextView) findViewById(R.id.tv_turnoverRate));
		totalVolumeText = ((TextView) findViewById(R.id.tv_totalVolume));
		loadingBar = ((ProgressBar) findViewById(R.id.inLoadHistroyData));
		discreationRatioText = ((TextView) findViewById(R.id.tv_discreation_ratio));
		todayAmountText = ((TextView) findViewById(R.id.tv_today_totalAmount));
		outerDiskText = ((TextView) findViewById(R.id.tv_outer_disk));
		marketValueText = ((TextView) findViewById(R.id.tv_market_value));
		discreationDifferText = ((TextView) findViewById(R.id.tv_discreation_differ));
		swingText = ((TextView) findViewById(R.id.tv_swing));
		innerDiskText = ((TextView) findViewById(R.id.tv_inner_disk));
		circulateText = ((TextView) findViewById(R.id.tv_circulate));

		klineChart = ((KLineChart) findViewById(R.id.chart));
		klineChart.setDataSource(new ProductDetailsChartListener(this));
		klineChart.setDisplayDigits(product.getDecimals());
		divisionChart = ((DivisionChart) findViewById(R.id.divisionChart));
		divisionChartLayout = ((LinearLayout) findViewById(R.id.ll_divisionChart));
		includerLayout = ((LinearLayout) findViewById(R.id.ll_include));
		productDetailsLayout = ((LinearLayout) findViewById(R.id.ll_detail));
		textDetail = ((TextView) findViewById(R.id.tv_detail));
		textGear = ((TextView) findViewById(R.id.tv_gears));
		askListView = (ListView) findViewById(R.id.lv_matchingask);
		bidListView = (ListView) findViewById(R.id.lv_matchingbid);
		detailView = (MyListView) findViewById(R.id.lv_detail);
		((RelativeLayout) findViewById(R.id.rl_addCollection))
				.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		sellLayout.setOnClickListener(this);		
		textGear.setSelected(true);	
		 
		textDetail.setOnClickListener(new ProductDetailsFirstTabListener(this));
		textGear.setOnClickListener(new ProductDetailsSecondTabListener(this));
		askListView.setOnTouchListener(new ToggleTouchListener(this));
		bidListView.setOnTouchListener(new ToggleTouchListener(this));
		detailView.setOnTouchListener(new ToggleTouchListener(this));
		detailView
				.setOnRefreshAndLoadListener(new ProductDetailsRefreshCallback(this));
	}
	
	/**
	 * The title shows the symbol and the line under it the name, the same fields updateProduct
	 * rewrites; the warning button is wired only when app.isWarningEnabled() is true.
	 */
	private void initTopNav() {
		topSymbolText = ((TextView) findViewById(R.id.top_symbol));
		topTitleText = (TextView) findViewById(R.id.topNav_middle);
		topTitleText.setText(product.getSymbol());
		topSymbolText.setText(product.getName());
		ImageButton topBackButton = (ImageButton) findViewById(R.id.topNav_left);
		topBackButton.setImageResource(R.drawable.topnav_back);
		topBackButton.setOnClickListener(new ProductDetailsBackListener(this));
		((ImageView) findViewById(R.id.iv_preproduct)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_nextproduct)).setOnClickListener(this);

		if (app.isWarningEnabled() == true) {
			earlyWarn = (ImageButton) findViewById(R.id.topNav_right);
			earlyWarn.setImageResource(R.drawable.warningbell);
			earlyWarn.setOnClickListener(new ProductDetailsWarningListener(this));
		}
	}

	/**
	 * The indicator tab is labelled from the saved indication type. The period buttons are taken
	 * from a menu inflated here but not shown, so selectMinutePeriod can read their labels before
	 * any popup exists; this is why onCreate calls initTabs before selectPeriod.
	 */
	private void initTabs() {
		tabButtons[0] = (RadioButton) findViewById(R.id.rb_time_divider);
		tabButtons[1] = (RadioButton) findViewById(R.id.rb_d1);
		tabButtons[2] = (RadioButton) findViewById(R.id.rb_week1);
		tabButtons[3] = (RadioButton) findViewById(R.id.rb_month1);
		tabButtons[4] = (RadioButton) findViewById(R.id.rb_minute);
		tabButtons[5] = (RadioButton) findViewById(R.id.rb_indicator);
		tabButtons[5].setText(indicatorNames[ChartSettings.getInstance(this)
				.getIndicationType() - 1]);

		tabButtons[0].setOnClickListener(new TabClickListener(this, 0));
		tabButtons[1].setOnClickListener(new TabClickListener(this, 1));
		tabButtons[2].setOnClickListener(new TabClickListener(this, 2));
		tabButtons[3].setOnClickListener(new TabClickListener(this, 3));
		tabButtons[4].setOnClickListener(new TabClickListener(this, 4));
		tabButtons[5].setOnClickListener(new TabClickListener(this, 5));

		LinearLayout menuView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_time_setting, null);
		menuView.measure(0, 0);
		timeMenuHeight = menuView.getMeasuredHeight();
		periodButtons[0] = ((RadioButton) menuView.findViewById(R.id.rb_m1));
		periodButtons[1] = ((RadioButton) menuView.findViewById(R.id.rb_m5));
		periodButtons[2] = ((RadioButton) menuView.findViewById(R.id.rb_m15));
		periodButtons[3] = ((RadioButton) menuView.findViewById(R.id.rb_m30));
		periodButtons[4] = ((RadioButton) menuView.findViewById(R.id.rb_h1));
		periodButtons[5] = ((RadioButton) menuView.findViewById(R.id.rb_h4));
	}

	/**
	 * Hides both charts and shows the progress bar until the callback's results are in. In
	 * division mode the fetch starts at the first element of the first long[] in the product's
	 * session details; otherwise both bounds are 0.
	 */
	final void loadKlineBars() {
		loading = true;
		klineChart.markLayoutDirty();
		divisionChartLayout.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		klineChart.setVisibility(View.GONE);
		long startTime = 0L;
		if (divisionMode) {
			startTime = ((long[]) product.getDetails().get(0))[0];
		}

		app.barDataFetcher.fetchBars(productName, periodIndex, klineSamples,
				startTime, 0L, new ProductDetailsCallback(this));
	}

	/**
	 * Book loading and quote loading each run on a new background thread.
	 */
	final void startLoadBook() {
		new Thread(new LoadBookRunnable(this)).start();
	}

	final void startQuoteLoad() {
		new Thread(new ProductDetailsQuoteTask(this)).start();
	}

	/**
	 * Requests older history ending at the open date of the first loaded bar, so klineBars must
	 * not be empty. It uses the smaller indicatorSamples count and the same division-mode start as
	 * loadKlineBars.
	 */
	public void loadOlderKlineBars() {
		if (refreshEnabled == true) {
			loading = true;
			long startTime = 0L;
			if (divisionMode) {
				startTime = ((long[]) product.getDetails().get(0))[0];
			}

			app.barDataFetcher.fetchBars(productName, periodIndex, indicatorSamples, startTime,
					((StockBar) klineBars.get(0)).getOpenDate(),
					new ProductDetailsDataCallback(this));
		}
	}

	/**
	 * Codes 1..6 check the minute tab with slot code-1, so code 4 picks the 30-minute button. In
	 * division mode, code 1 checks the division tab instead. Codes 7, 8 and 9 check the day, week
	 * and month tabs; any other code changes nothing.
	 */
	public void selectPeriod(int period) {
		switch (period) {
		case 1:
			if (divisionMode) {
				tabButtons[divisionTab].setChecked(true);
				selectedTab = divisionTab;
				return;
			}
			
			selectMinutePeriod(0);
			break;
		case 2:
			selectMinutePeriod(1);
			break;
		case 3:
			selectMinutePeriod(2);
			break;
		case 4:
			selectMinutePeriod(3);
			break;
		case 5:
			selectMinutePeriod(4);
			break;
		case 6:
			selectMinutePeriod(5);
			break;
		case 7:
			tabButtons[dayTab].setChecked(true);
			selectedTab = dayTab;
			break;
		case 8:
			tabButtons[weekTab].setChecked(true);
			selectedTab = weekTab;
			break;
		case 9:
			tabButtons[monthTab].setChecked(true);
			selectedTab = monthTab;
			break;
		}

		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request 101 with result 200 is handled; its intent must carry a "warningInfo"
		// bundle holding the list stored as the product's history.
		if (resultCode == 200 && requestCode == 101) {
			Bundle bundle = data.getBundleExtra("warningInfo");
			ArrayList warnings = (ArrayList) bundle
					.getSerializable("warningInfo");

			product.setHistory(warnings);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Buy and sell open the login screen when not logged in; otherwise they open the trade screen
	 * with this product, whichMode 1 for buy and 2 for sell. The collection button removes or adds
	 * the product through favoriteManager and then flips favorite: true leaves flag false, false
	 * leaves it true. Previous/next step through the favourites in collection mode, else through
	 * the product manager, and updateProduct ignores a null result.
	 */
	@Override
	public void onClick(View v) {
		boolean flag = true;
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_buy:
			if (app.loggedIn == false) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, ProductTradeActivity.class);
				intent.putExtra("product", product);
				intent.putExtra("canSelectProduct", false);
				intent.putExtra("whichMode", 1);
				startActivity(intent);
			}
			break;
		case R.id.rl_sell:
			if (app.loggedIn == false) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, ProductTradeActivity.class);
				intent.putExtra("product", product);
				intent.putExtra("canSelectProduct", false);
				intent.putExtra("whichMode", 2);
				startActivity(intent);
			}
			break;
		case R.id.rl_addCollection:
			collectionChanged = flag;
			String name;
			if (favorite == true) {
				name = product.getName();
				app.favoriteManager.selectItem(name);
				app.favoriteManager.finishEditing(true);
				collectionText.setText("添加自选");
				collectionText.setCompoundDrawables(add, null, null, null);

				Toast.makeText(this, "移除自选成功", Toast.LENGTH_LONG).show();

			} else {
				name = product.getName();
				app.favoriteManager.toggleSelection(name);
				collectionText.setText("移除自选");
				collectionText.setCompoundDrawables(delete, null, null, null);
				Toast.makeText(this, "添加自选成功", Toast.LENGTH_LONG).show();
			}

			if (favorite) {
				flag = false;
			}

			favorite = flag;
			app.getMessageDispatcher().sendEmptyMessage2(SearchProductActivity.class, 101);
			break;
		case R.id.iv_preproduct:
			if (collectionMode == true) {
				if (collectionStepEnabled) {
					updateProduct(app.favoriteManager.previousItemBefore(product.getName()));
				}
			} else {
				if (productStepEnabled == true) {
					updateProduct(app.getProductManager().getPreviousProduct(product.getName()));
				}
			}
			break;
		case R.id.iv_nextproduct:
			if (collectionMode == true) {
				if (collectionStepEnabled) {
					updateProduct(app.favoriteManager.nextItemAfter(product.getName()));
				}
			} else {
				if (productStepEnabled == true) {
					updateProduct(app.getProductManager().getNextProduct(product.getName()));
				}
			}
			break;
		}
	}

	/**
	 * Landscape goes full screen and hides the product info panel. The order of steps matters:
	 * product and the drawable bounds must be ready before bindViews, updateQuoteDetails sets
	 * productName before loadKlineBars uses it, and initTabs fills periodButtons before
	 * selectPeriod reads them. The tick handler is added last, after every field the forwarding
	 * methods reach is bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_product_detail);
			this.productInfoLayout = (LinearLayout) this
					.findViewById(R.id.ll_productinfo);
			this.productInfoLayout.setVisibility(View.GONE);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.activity_product_detail);
		}
		dataHandler = new ProductDetailsHandler(this);
		app.getMessageDispatcher().register(ProductDetailsActivity.class,
				dataHandler);
		product = (Quote) getIntent().getSerializableExtra(
				"product");
		collectionMode = getIntent().getBooleanExtra("isCollectionMode", false);
		periodIndex = settingsStore.getBarPeriodType();
		divisionMode = settingsStore.isDivision();
		ChartSettings.getInstance(this).setActive(
				this.divisionMode);

		add = getResources().getDrawable(R.drawable.ic_self_select_add);
		delete = getResources().getDrawable(R.drawable.ic_self_select_delete);

		add.setBounds(0, 0, add.getMinimumWidth(), add.getMinimumHeight());
		delete.setBounds(0, 0, delete.getMinimumWidth(),
				delete.getMinimumHeight());

		if (app.favoriteManager.getItems().size() == 1) {
			collectionStepEnabled = false;
		}
		
		if (app.getProductManager().getNavCount() == 1) {
			productStepEnabled = false;
		}
		
		bookNum = Integer
				.parseInt(getString(R.string.book_num));
		
		bindViews();
		
		updateQuoteDetails(product);
		updateTradeCounts(product);
		initTopNav();
		initTabs();
		
		selectPeriod(periodIndex);
		initDivisionChart();		
		loadKlineBars();
		
		app.tickReceiver.addHandler(dataHandler);
	}

	/**
	 * Detaches the tick and message handlers, saves the period code and chart mode, tells the
	 * product list to refresh if the collection changed, and stores the favourite symbols.
	 */
	@Override
	protected void onDestroy() {
		if (app.tickReceiver != null) {
			app.tickReceiver.removeHandler(dataHandler);
		}

		app.getMessageDispatcher().unregister(
				ProductDetailsActivity.class);
		this.productName = null;
		settingsStore.setBarPeriodType(periodIndex);
		settingsStore.setDivision(divisionMode);
		if (collectionChanged) {
			app.getMessageDispatcher().sendEmptyMessage2(ProductListFragment.class, 4);
		}
		settingsStore.setSymbols(app.favoriteSymbols);

		super.onDestroy();
	}

	/**
	 * When ChartSettings has its visible flag set, indicators and the division chart are
	 * recomputed for the bars already loaded and the flag is cleared. Both charts are redrawn on
	 * every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (ChartSettings.getInstance(this).visible) {
			if (klineBars != null) {
				klineChart.recalculateIndicators(false);
			}

			if (divisionBars != null) {
				divisionChart.refresh(false);
			}
			ChartSettings.getInstance(this).visible = false;
		}

		klineChart.postInvalidate();
		divisionChart.postInvalidate();
	}

}
