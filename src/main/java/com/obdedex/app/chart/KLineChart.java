/*
 * Draws a scrollable, zoomable candlestick chart on an Android View from the bar list of a
 * ChartDataSource, with a dashed price grid, date labels, moving-average lines and legend, an
 * indicator area drawn by IndicatorRenderer below the price area, and an optional crosshair with a
 * price label. Every onDraw reads the bars again, lays out once while layoutDirty is set, derives
 * the visible window from lastBarIndex and the bar width, computes the price range, and then draws
 * axes, candles, crosshair and menu icon in that order. Touch handling only changes shared state
 * (lastBarIndex, barWidth, crosshair position, flags) and requests a redraw, so onDraw applies
 * every change. Reaching the oldest bars sets needsMoreData, which onDraw turns into a call to
 * dataSource.onLoadMore().
 */
package com.obdedex.app.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.ChartSettingActvity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class KLineChart extends View {

	private final int initialMargin = 5;
	private final int	padding_left = 20;
	private final int	padding_top = 20;
	private int labelHeight;
	private int areaGap;

	/**
	 * Refreshed from the data source at the start of each onDraw and each ACTION_MOVE.
	 */
	private List<StockBar> bars;
	private int firstVisibleIndex;
	/**
	 * Index of the bar shown at the right edge; the whole visible window is anchored on it and
	 * firstVisibleIndex is derived from it each frame.
	 */
	private int lastBarIndex;
	private int chartWidth;
	private int chartHeight;
	private int chartTop;
	private int priceAreaHeight;
	private int visibleBarCount;
	private double maxPrice;
	private double minPrice;
	/**
	 * Extremes of the raw high and low prices of the visible bars, used to place the high and low
	 * labels; maxPrice and minPrice also include MA values and 2% headroom.
	 */
	private double highestHigh;
	private double lowestLow;
	/**
	 * Price units per vertical pixel of the price area; dividing a price difference by it gives a
	 * pixel offset.
	 */
	private float priceStepPerPixel;
	private int priceTextHeight = 0;
	private int indicatorType;

	private int barWidth = 15;
	private int barGap = 1;
	private int minBarWidth;
	private int maxBarWidth;

	private Paint gridPaint;
	private Paint maPaint;
	private Paint textPaint;
	private Paint dashPaint;
	private Paint timePaint;
	private Paint crosshairPaint; 
	private Paint crosshairHandlePaint;
	private Paint candlePaint;
	private Paint maTextPaint;
	private Paint priceLabelPaint;
	private float crosshairX = 100;
	private float crosshairY = 200;
	/**
	 * Make sure the high and low labels are drawn on one candle per frame; computePriceRange
	 * clears them when it finds a new extreme.
	 */
	private boolean maxLabelDrawn = false;
	private boolean minLabelDrawn = false;
	/**
	 * Half the side of the crosshair centre square; the arms reach 5 times it and the grab area 8
	 * times it.
	 */
	private int crosshairHalfSize = 4;

	/**
	 * Set by handleScroll when the view reaches the oldest bars, cleared by onDraw when it asks
	 * for more.
	 */
	private boolean needsMoreData = false;
	private boolean scrolling = false;
	private boolean pendingScrollToEnd = false;
	private boolean crosshairVisible = false;
	private long lastTapTime = 0;

	private Context context;
	private ChartDataSource dataSource;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private IndicatorRenderer indicatorRenderer; 

	private Bitmap menuIcon;
	private int menuIconWidth;
	private int menuIconHeight;
	private NumberFormat priceFormat = DecimalFormat.getInstance();

	/**
	 * 1 = scroll, 2 = pinch zoom, 3 = crosshair drag.
	 */
	private int touchMode = 0;
	private float downX;
	private float downY;
	private float moveX;
	private float dragDeltaX;

	/**
	 * Horizontal distances between the first two pointers, compared by handleZoom.
	 */
	private float previousSpan;
	private float currentSpan;
	private boolean layoutDirty;

	public void markLayoutDirty() {
		layoutDirty = true;
	}

	public KLineChart(Context context) {
		super(context);
	}

	/**
	 * Reads the bar width limits and text sizes from string resources, which must hold plain
	 * integers or parsing throws NumberFormatException; layoutDirty starts true so the first draw
	 * measures the view.
	 */
	public KLineChart(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		
		this.context = context;
		
		this.layoutDirty = true;
		
		maxBarWidth = Integer.parseInt(context.getString(R.string.chart_bar_max_width));
		minBarWidth = Integer.parseInt(context.getString(R.string.chart_bar_min_width));
		
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.chart_menu_normal);
		menuIcon = bitmapDrawable.getBitmap();
		
		menuIconWidth = menuIcon.getWidth();
		menuIconHeight = menuIcon.getHeight();
		
		initPaints();
	}
	
	public void setDataSource(ChartDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * With lastBarOnly false IndicatorUtil gets the whole list and the current settings; with true
	 * it gets the flag to update only the newest bar.
	 */
	public void recalculateIndicators(boolean lastBarOnly) {
		IndicatorUtil.calculate(lastBarOnly, dataSource.getItems(), ChartSettings.getInstance(context));
	}

	/**
	 * Called when a load of bars ends: the fresh list gets its indicators computed in full.
	 */
	public void setLoading(boolean loading) {
		List items = dataSource.getItems();
		if (!loading && items != null && !items.isEmpty()) {
			recalculateIndicators(false);
		}
	}

	/**
	 * Called when an older page has been put in front of the bars: everything is recomputed.
	 */
	public void setLoadingMore(boolean loadingMore) {
		setLoading(loadingMore);
	}

	/**
	 * Takes effect in onDraw only when the view sits one bar before the newest bar and no drag is
	 * in progress.
	 */
	public void scheduleScrollToEnd() {
		pendingScrollToEnd = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn while the source has no bars, so every later step may assume at least
		// one bar.
		bars = dataSource.getItems();
		if (bars == null || bars.isEmpty()) return;

		if (layoutDirty) {
			// Must run before the window is computed, since it sets chartWidth, priceAreaHeight
			// and resets lastBarIndex to the newest bar.
			updateLayout();
		}

		// Cache frequently accessed values
		final int currentBarWidth = barWidth;
		final int currentBarGap = barGap;
		final int currentWidth = chartWidth;
		final int currentChartTop = chartTop;

		// Set when scrolling hits the oldest bars. Once at least 300 bars are loaded and the
		// source is not loading, older bars are requested.
		if (needsMoreData && !dataSource.isLoading() && bars.size() >= 300) {
			needsMoreData = false;
			dataSource.onLoadMore();
		}

		// A view that was showing the newest bar before one bar was appended moves on to the new
		// newest bar; any other position is left where the user put it.
		if (!scrolling && pendingScrollToEnd && lastBarIndex == bars.size() - 2) {
			lastBarIndex = bars.size() - 1;
			pendingScrollToEnd = false;
		}
		
		// Keeps lastBarIndex a valid index when the list shrank.
		if (lastBarIndex > bars.size() - 1) {
			lastBarIndex = bars.size() - 1;
		}

		// Example: chartWidth 600 with width 15 and gap 1 fits 600 / 16 = 37 bars; with
		// lastBarIndex 99 the window starts at 63, and near the start of the list it is clamped to
		// 0.
		final int barTotalWidth = currentBarWidth + currentBarGap;
		visibleBarCount = currentWidth / barTotalWidth;
		firstVisibleIndex = lastBarIndex - visibleBarCount + 1;
		if (firstVisibleIndex < 0) {
			firstVisibleIndex = 0;
		}

		// Must come before drawing, which maps prices to pixels through minPrice and
		// priceStepPerPixel.
		computePriceRange();

		// Draw axes and components
		drawAxes(canvas);
		drawBars(canvas);
		drawCrosshair(canvas);
		canvas.drawBitmap(menuIcon, 2 * padding_left, 1 * padding_top + currentChartTop, null);
	}
		/**
		 * Splits the price range into six bands: five inner dashed lines with their prices, plus
		 * the maximum at the top and the minimum at the bottom, all right of the frame in the
		 * space updateLayout reserved for price text.
		 */
		private void drawAxes(Canvas canvas) {
		float priceInterval = (float) ((maxPrice - minPrice) / 6.0);
		int gridSpacing = priceAreaHeight / 6;
		double startPrice = maxPrice - priceInterval;

		// Draw horizontal grid lines and price labels
		textPaint.setColor(Color.rgb(103, 106, 111));
		// Example: maxPrice 102 and minPrice 78.4 give an interval of about 3.93, so the five
		// lines read about 98.07, 94.13, 90.20, 86.27 and 82.33 from the top.
		for (int y = chartTop + gridSpacing, i = 0; i < 6 - 1; i++, y += gridSpacing, startPrice -= priceInterval) {
			Path dashPath = new Path();
			dashPath.moveTo(padding_left, y);
			dashPath.lineTo(chartWidth + 1 * padding_left, y);
			canvas.drawPath(dashPath, dashPaint);

			// Draw price label on the right side of the chart
			canvas.drawText(priceFormat.format(startPrice), 
				1 * padding_left + chartWidth + 4, 
				y + priceTextHeight / 2, textPaint);
		}

		// Draw the highest and lowest price labels
		canvas.drawText(priceFormat.format(maxPrice), 
			1 * padding_left + chartWidth + 4, 
			chartTop + priceTextHeight, 
			textPaint);
		
		// Baseline sits on the bottom edge of the price area, so this label lies just inside it.
		canvas.drawText(priceFormat.format(minPrice), 
			1 * padding_left + chartWidth + 4, 
			priceAreaHeight + chartTop, 
			textPaint);

		// Draw time axis
		timePaint.setColor(Color.rgb(103, 106, 111));
		// First visible bar's date is left-aligned at the left edge, the right-edge bar's date
		// right-aligned at the right edge, both just below the price area.
		timePaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(
			dateFormat.format(bars.get(firstVisibleIndex).getOpenDate()), 
			1 * padding_left, 
			priceAreaHeight + priceTextHeight + chartTop, 
			timePaint);
		
		timePaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(
			dateFormat.format(bars.get(lastBarIndex).getOpenDate()), 
			1 * padding_left + chartWidth, 
			priceAreaHeight + priceTextHeight + chartTop, 
			timePaint);

		// Draw chart boundary lines
		canvas.drawLine(padding_left, priceAreaHeight + chartTop, 
			chartWidth + padding_left, priceAreaHeight + chartTop, gridPaint);
		canvas.drawLine(padding_left, chartTop, 
			chartWidth + padding_left, chartTop, gridPaint);
		canvas.drawLine(chartWidth + padding_left, chartTop, 
			chartWidth + padding_left, priceAreaHeight + chartTop, gridPaint);
		canvas.drawLine(padding_left, chartTop, 
			padding_left, priceAreaHeight + chartTop, gridPaint);
	}

	/**
	 * Lays candles out left to right from firstVisibleIndex, one bar width plus gap apart, until
	 * the right margin or the end of the list, then hands the same geometry to the indicator
	 * renderer.
	 */
	private void drawBars(Canvas canvas) {
		int barIndex = firstVisibleIndex;
		// padding_top / padding_top is 1, so the first candle centre sits half a bar plus one
		// pixel inside the left padding.
		int barLeft = 1 * padding_left + barWidth/2 + padding_top / padding_top;
		final int rightBoundary = 1 * padding_left + chartWidth - barWidth/2 - padding_top / padding_top;
		StockBar recentBar = null;
		
		// Iterate through visible bars and render them
		for (; barLeft <= rightBoundary && barIndex <= bars.size() - 1; barIndex++) {
			StockBar bar = bars.get(barIndex);
			drawCandle(canvas, bar, barLeft);
			
			// Snap the crosshair to the bar under it
			if (crosshairVisible && crosshairX < (barLeft + barWidth/2) && crosshairX > (barLeft - barWidth)) {
				// Snapping moves crosshairX onto this candle's centre; the bar under the crosshair
				// then feeds the indicator renderer and the MA legend.
				crosshairX = barLeft;
				recentBar = bar;
			}
			
			barLeft += barWidth + barGap;
		}

		// The snapped bar is passed to the data source's addItem.
		if (recentBar != null) {
			dataSource.addItem(recentBar);
		}
		
		// Without a snapped bar, or with the crosshair hidden, the newest bar in the list (not the
		// right-edge bar) supplies the legend values.
		if (recentBar == null || !crosshairVisible) {
			recentBar = bars.get(bars.size() - 1);
		}

		indicatorRenderer.drawChart(canvas, bars, indicatorType, firstVisibleIndex, 
				1 * padding_left + barWidth/2 + padding_top / padding_top,
				1 * padding_left + chartWidth - barWidth/2 - padding_top / padding_top,
				barWidth, barGap, candlePaint, maPaint, recentBar);

		// MA lines are also walked for indicator type 2 because drawMaLines draws the MACD lines
		// in the same pass.
		if (ChartSettings.getInstance(context).isShowMa() || indicatorType == 2)
			drawMaLines(canvas);

		if (ChartSettings.getInstance(context).isShowMa())
			drawMaLegend(canvas, recentBar);
	}

	// Early exit if the crosshair is not visible
	private void drawCrosshair(Canvas canvas) {
		if (!crosshairVisible) return;

		// Vertical line through the price area
		canvas.drawLine(crosshairX, chartTop, crosshairX, priceAreaHeight + chartTop, crosshairPaint);
		
		// Vertical line through the indicator area, then the horizontal line
		canvas.drawLine(crosshairX, priceAreaHeight + areaGap + chartTop, crosshairX, chartHeight + chartTop, crosshairPaint);
		// Horizontal line spans the full chart width at the crosshair height.
		canvas.drawLine(1 * padding_left, crosshairY, chartWidth + 1 * padding_left, crosshairY, crosshairPaint);

		// Draw crosshair handle points
		canvas.drawRect(crosshairX - crosshairHalfSize, crosshairY - crosshairHalfSize, 
			crosshairX + crosshairHalfSize, crosshairY + crosshairHalfSize, crosshairHandlePaint);
		// Four arms sit between 2 and 5 half-sizes from the centre, leaving a gap around the
		// centre square.
		canvas.drawRect(crosshairX - crosshairHalfSize * 5, crosshairY - crosshairHalfSize, 
			crosshairX - crosshairHalfSize * 2, crosshairY + crosshairHalfSize, crosshairHandlePaint);
		canvas.drawRect(crosshairX + crosshairHalfSize * 2, crosshairY - crosshairHalfSize, 
			crosshairX + crosshairHalfSize * 5, crosshairY + crosshairHalfSize, crosshairHandlePaint);
		canvas.drawRect(crosshairX - crosshairHalfSize, crosshairY - crosshairHalfSize * 5, 
			crosshairX + crosshairHalfSize, crosshairY - crosshairHalfSize * 2, crosshairHandlePaint);
		canvas.drawRect(crosshairX - crosshairHalfSize, crosshairY + crosshairHalfSize * 2, 
			crosshairX + crosshairHalfSize, crosshairY + crosshairHalfSize * 5, crosshairHandlePaint);

		// Draw price label box on right side of chart
		crosshairPaint.setColor(Color.rgb(107, 167, 227));
		// Local height, separate from the labelHeight field, taken from the crosshair text size to
		// size the price box.
		Paint.FontMetrics fontMetrics = crosshairPaint.getFontMetrics();
		int labelHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
		
		// Calculate price at crosshair position
		double crosshairPrice = maxPrice - ((maxPrice - minPrice) * (crosshairY - chartTop) / priceAreaHeight);
		// Inverse of the candle mapping: with maxPrice 102, minPrice 78.4 and a 300 px price area,
		// a crosshair 150 px below chartTop reads 102 - 23.6 * 0.5 = 90.2; the spaces pad the text
		// inside the rounded box.
		String label = "  " + priceFormat.format(crosshairPrice) + "  ";
		
		// Draw rounded rectangle background
		canvas.drawRoundRect(new RectF(
				chartWidth + 1 * padding_left,
				crosshairY - labelHeight/2,
				chartWidth + 1 * padding_left + textPaint.measureText(label),
				crosshairY + labelHeight/2),
				10, 10, textPaint);
		
		// Draw price label text
		canvas.drawText(label, chartWidth + 1 * padding_left, crosshairY + labelHeight/3, crosshairPaint);
	}

	/**
	 * Maps a price to y as priceAreaHeight + chartTop - (price - minPrice) / priceStepPerPixel, so
	 * minPrice lands on the bottom edge and maxPrice on the top edge of the price area.
	 */
	private void drawCandle(Canvas canvas, StockBar bar, int x) {
		String highLabel = priceFormat.format(bar.getHighPrice());
		String lowLabel = priceFormat.format(bar.getLowPrice());

		// Candles in the right half get right-aligned labels with a trailing arrow, the others
		// left-aligned labels with a leading arrow, so the text grows toward the chart centre.
		if (x > chartWidth / 2) {
			priceLabelPaint.setTextAlign(Paint.Align.RIGHT);
			highLabel += "→";
			lowLabel += "→";
		}else {	
			priceLabelPaint.setTextAlign(Paint.Align.LEFT);
			highLabel = "←" + highLabel;
			lowLabel = "←" + lowLabel;
		}
		
		// Only the first visible candle that reaches the window's lowest low gets the low label;
		// the flag stops duplicates when several bars share the value.
		if (bar.getLowPrice() == lowestLow && !minLabelDrawn) {
			canvas.drawText(lowLabel, x, (float) (priceAreaHeight + chartTop + priceTextHeight / 2 - (bar.getLowPrice() - minPrice) / priceStepPerPixel) + 3, priceLabelPaint);
			minLabelDrawn = true;
		}
		
		// The high label is placed 3 px above the wick top, as the low label is placed half a text
		// height plus 3 px below the wick bottom.
		if (bar.getHighPrice() == highestHigh && !maxLabelDrawn) {
			canvas.drawText(highLabel, x, (float) (priceAreaHeight + chartTop - (bar.getHighPrice() - minPrice) / priceStepPerPixel) - 3, priceLabelPaint);
			maxLabelDrawn = true;
		}
		
		// Candle colour comes from the bar itself; the wick runs from low to high.
		candlePaint.setColor(bar.getColor());
		canvas.drawLine(x, (float) (priceAreaHeight + chartTop - (bar.getLowPrice() - minPrice) / priceStepPerPixel), x, (float) (priceAreaHeight + chartTop - (bar.getHighPrice() - minPrice) / priceStepPerPixel), candlePaint);
		
		// Open and close within 0.05 of each other are drawn as a flat line at the open price
		// instead of a body.
		if (Math.abs(bar.getOpenPrice() - bar.getClosePrice()) <= 0.05) {
			canvas.drawLine(x - barWidth / 2, (float) (priceAreaHeight + chartTop - (bar.getOpenPrice() - minPrice) / priceStepPerPixel), x + barWidth / 2, (float) (priceAreaHeight + chartTop - (bar.getOpenPrice() - minPrice) / priceStepPerPixel), candlePaint);
			return;
		}
		
		// Falling bar: the body runs from the open (higher, so smaller y) down to the close, inset
		// 0.5 px on the sides and 1 px at each end.
		if (bar.getOpenPrice() > bar.getClosePrice()) {
			canvas.drawRect(x - barWidth / 2.0f + 0.5f, 1 + (float) (priceAreaHeight + chartTop - (bar.getOpenPrice() - minPrice) / priceStepPerPixel), x + barWidth / 2.0f - 0.5f, (float) (priceAreaHeight + chartTop - (bar.getClosePrice() - minPrice) / priceStepPerPixel) - 1, candlePaint);
			return;
		}
		
		// Rising or equal bar: the body runs from the close down to the open with the same insets.
		canvas.drawRect(x - barWidth / 2.0f + 0.5f, 1 + (float) (priceAreaHeight + chartTop - (bar.getClosePrice() - minPrice) / priceStepPerPixel), x + barWidth / 2.0f - 0.5f, (float) (priceAreaHeight + chartTop - (bar.getOpenPrice() - minPrice) / priceStepPerPixel) - 1, candlePaint);
	}

	// Price range of the visible bars and their MA values, with 2% headroom
	private void computePriceRange() {
		// Starting values lose to the first visible bar, and each new extreme clears the matching
		// label flag, so drawCandle can label it this frame.
		highestHigh = Double.MIN_VALUE;
		lowestLow = Double.MAX_VALUE;
		double indicatorMax = Double.MIN_VALUE;
		double indicatorMin = Double.MAX_VALUE;
		
		int barIndex = firstVisibleIndex;
		// Visits at most visibleBarCount slots from firstVisibleIndex; indices past the list and
		// null bars are skipped.
		for (int count = 0; count < visibleBarCount; count++, barIndex++) {
			if (barIndex < 0 || barIndex >= bars.size()) continue;
			
			StockBar bar = bars.get(barIndex);
			if (bar != null) {
				if (bar.getHighPrice() > highestHigh) {
					highestHigh = bar.getHighPrice();
					maxLabelDrawn = false;
				}
				
				if (bar.getLowPrice() < lowestLow) {
					lowestLow = bar.getLowPrice();
					minLabelDrawn = false;
				}
				
				if (bar.getMaxMa() > indicatorMax) {
					indicatorMax = bar.getMaxMa();
					maxLabelDrawn = false;
				}
				
				if (bar.getMinMa() < indicatorMin) {
					indicatorMin = bar.getMinMa();
					minLabelDrawn = false;
				}
			}
		}
		
		// Example: highs and MAs topping at 100 and bottoming at 80 give maxPrice 102 and minPrice
		// 78.4.
		maxPrice = Math.max(highestHigh, indicatorMax) * 1.02;
		minPrice = Math.min(lowestLow, indicatorMin) * 0.98;
		// With that range and a 300 px price area this is 23.6 / 300, about 0.079 price units per
		// pixel.
		priceStepPerPixel = (float) ((maxPrice - minPrice) / priceAreaHeight);
	}

	/**
	 * Changes barWidth by one pixel per step as two fingers move apart or together, within
	 * minBarWidth and maxBarWidth.
	 */
	private void handleZoom(MotionEvent event) {
		// getX(1) throws while a second pointer is missing; currentSpan then keeps its previous
		// value.
		try {
			currentSpan = Math.abs(event.getX(0) - event.getX(1));
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		
		// Spans differing by less than 15 px are ignored, and previousSpan is kept, so slow
		// pinches add up until they cross the threshold.
		if (currentSpan - previousSpan > -15 && currentSpan - previousSpan < 15) {
			return;
		}
		
		if (previousSpan > currentSpan) {
			if (barWidth > minBarWidth) {
				barWidth--;
				// Example: with 37 visible bars and the width dropping to 14, the window start
				// moves back by 37 / 14 = 2 bars.
				firstVisibleIndex -= visibleBarCount / barWidth;
				
				if (firstVisibleIndex <= 0) {
					firstVisibleIndex = 0;
					// At the start of the list lastBarIndex is set to the last index that fits the
					// new width, e.g. 600 / 15 - 1 = 39.
					lastBarIndex = chartWidth / (barGap + barWidth) - 1;
				}
			}
		} else if (previousSpan < currentSpan) {
			if (barWidth < maxBarWidth) {
				barWidth++;
				firstVisibleIndex += visibleBarCount / barWidth;
			}
		}
		
		// Only updated after a step, so the next step is measured from the span that caused this
		// one.
		previousSpan = currentSpan;
	}

	/**
	 * Fixes the digit count of every price drawn: grid labels, candle labels, crosshair label,
	 * legend and the layout width measurement.
	 */
	public void setDisplayDigits(int digits) {
		priceFormat.setMinimumFractionDigits(digits);
		priceFormat.setMaximumFractionDigits(digits);
	}

	public void setIndicatorType(int indicatorType) {
		this.indicatorType = indicatorType;
		postInvalidate();
	}

	/**
	 * Adding offset keeps the same bars on screen when offset bars are inserted before them.
	 */
	public void setUpLastBarIndex(int offset) {
		lastBarIndex += offset;
	}

	/**
	 * Consumes every event so the view keeps receiving the moves of a gesture; each case only
	 * updates state and requests a redraw.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// The grab area is 8 half-sizes (32 px) around the crosshair centre in each direction.
			boolean nearCrosshair = downX < crosshairX + crosshairHalfSize * 8 && downX > crosshairX - crosshairHalfSize * 8
					&& downY < crosshairY + crosshairHalfSize * 8 && downY > crosshairY - crosshairHalfSize * 8;
			// Dragging the crosshair needs it visible; any other first touch starts a scroll.
			touchMode = nearCrosshair && crosshairVisible ? 3 : 1;
			break;
			
		default:
			break;
			
		case MotionEvent.ACTION_UP:
			// Two lifts less than 200 ms apart toggle the crosshair; hiding it also calls
			// dataSource.onClearData().
			if (System.currentTimeMillis() - lastTapTime < 200) {
				crosshairVisible = !crosshairVisible;
				if (!crosshairVisible) {
					dataSource.onClearData();
				}
			}
			lastTapTime = System.currentTimeMillis();
		// ACTION_UP falls through into this case, so lifting the last finger also ends scrolling,
		// redraws and runs the menu-icon hit test.
		case MotionEvent.ACTION_POINTER_2_UP:
			scrolling = false;
			postInvalidate();
			
			// The menu icon hit test uses the same rectangle onDraw draws the icon into, and
			// ignores taps that fall in the visible crosshair's grab area.
			float tapX = event.getX();
			float tapY = event.getY();
			
			// Check if menu icon was tapped
			if (tapX > 2 * padding_left && 
					tapX < menuIconWidth + 2 * padding_left && 
					tapY > chartTop + padding_top && 
					tapY < menuIconHeight + chartTop + padding_top &&
					!(tapX < crosshairX + crosshairHalfSize * 8 && 
						tapX > crosshairX - crosshairHalfSize * 8 && 
						tapY < crosshairY + crosshairHalfSize * 8 &&
						tapY > crosshairY - crosshairHalfSize * 8 && 
						crosshairVisible)) {
				
				Intent intent = new Intent(context, ChartSettingActvity.class);
				context.startActivity(intent);
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Moves are dropped while the source has no list.
			bars = dataSource.getItems();
			if (bars != null) {
				if (touchMode == 1) {
					handleScroll(event);
				} else if (touchMode == 2) {
					handleZoom(event);
				} else if (touchMode == 3) {
					moveCrosshair(event);
				}
				scrolling = true;
				postInvalidate();
			}
			break;
			
		// Starting a pinch switches the gesture to zoom and records the first span for handleZoom.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			touchMode = 2;
			try {
				previousSpan = event.getX(0) - event.getX(1);
				if (previousSpan < 0) previousSpan *= -1;
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			break;
		}
		return true;
	}

	/**
	 * Converts horizontal drag distance into whole bars and moves lastBarIndex: dragging right
	 * shows older bars, dragging left newer ones.
	 */
	private void handleScroll(MotionEvent event) {
		moveX = event.getX();
		dragDeltaX = moveX - downX;
		
		// Drags under 20 px from the last anchor are ignored.
		if (dragDeltaX < 1 * padding_left && dragDeltaX > -1 * padding_left) {
			return;
		}
		
		// Scrolling needs more bars than fit in the window.
		if (bars.size() > visibleBarCount && lastBarIndex < bars.size()) {
			// The cast happens before the division, which truncates toward zero: a 47 px drag with
			// 15 px bars moves 3 bars.
			int barShift = (int) dragDeltaX / barWidth;
			if (barShift > 0) {
				lastBarIndex -= barShift;
				// Reaching the oldest screenful pins the window to the first bars and raises
				// needsMoreData for onDraw.
				if (lastBarIndex <= visibleBarCount) {
					lastBarIndex = visibleBarCount - 1;
					if (!needsMoreData) {
						needsMoreData = true;
					}
				}
			} else {
				// barShift is zero or negative here, so subtracting it moves toward newer bars,
				// clamped at the newest.
				lastBarIndex -= barShift;
				if (lastBarIndex >= bars.size() - 1) {
					lastBarIndex = bars.size() - 1;
				}
			}
			// The anchor moves to the current point, so the next move counts only new distance and
			// the truncated remainder is dropped.
			downX = moveX;
		}
	}

	/**
	 * Walks adjacent pairs of visible bars with the same x steps as drawBars, connecting each
	 * bar's MA and MACD values to the next bar's.
	 */
	private void drawMaLines(Canvas canvas) {
		int[] macdIntervals = ChartSettings.getInstance(context).getMacdIntervals();
		int[] colors = ChartSettings.getInstance(context).getColors();
		int[] maIntervals = ChartSettings.getInstance(context).getMaIntervals();
		
		int barIndex = firstVisibleIndex;
		int barX = 1 * padding_left + barWidth/2 + padding_top / padding_top;
		
		// Stops one bar early because every step also reads the next bar.
		for (int count = 0; count < visibleBarCount - 1 && barIndex + 1 <= bars.size() - 1; count++, barIndex++) {
			// The next bar's x must stay left of the right margin, so no segment runs past the
			// frame.
			if (ChartSettings.getInstance(context).isShowMa() && 
					(barX + barWidth + barGap) <= (1 * padding_left + chartWidth - minBarWidth/2 - barGap)) {
				drawMaSegments(canvas, bars.get(barIndex), barX, bars.get(barIndex + 1), 
						barX + barWidth + barGap, chartTop, minPrice, priceStepPerPixel, 
						barIndex, maPaint, colors, maIntervals);
			}
			
			// MACD lines start after the larger of the first two MACD intervals, where enough
			// history exists for the values.
			if (indicatorType == 2 && barIndex > Math.max(macdIntervals[0], macdIntervals[1]) && 
					(barX + barWidth + barGap) < (1 * padding_left + chartWidth - minBarWidth/2 - barGap)) {
				indicatorRenderer.drawMacdLines(canvas, bars.get(barIndex), barX, bars.get(barIndex + 1), 
						barX + barWidth + barGap, maPaint, colors);
			}
			
			barX += barWidth + barGap;
		}
	}

	// Connects each MA value of a bar with the next bar's, skipping lines outside the price area
	private void drawMaSegments(Canvas canvas, StockBar bar, int barX, StockBar nextBar, int nextBarX,
			int top, double lowPrice, float pricePerPixel, int barIndex, Paint paint,
			int[] colors, int[] maIntervals) {
		// colors and maIntervals are indexed with the same i as the MA arrays, so they must be at
		// least as long as the next bar's MA array.
		Double[] maValues = bar.getMa();
		Double[] nextMaValues = nextBar.getMa();
		if (maValues != null && nextMaValues != null) {
			for (int i = 0; i < nextMaValues.length; i++) {
				// MA line i starts at the bar whose index reaches its interval; null values leave
				// a gap.
				if (barIndex >= maIntervals[i] && maValues[i] != null && nextMaValues[i] != null) {
					paint.setColor(colors[i]);
					// Same mapping as the candles after expanding: priceAreaHeight + top - (value
					// - lowPrice) / pricePerPixel.
					float startY = (float) (priceAreaHeight - (maValues[i].doubleValue() - lowPrice - top * pricePerPixel) / pricePerPixel);
					float endY = (float) (priceAreaHeight - (nextMaValues[i].doubleValue() - lowPrice - top * pricePerPixel) / pricePerPixel);
					// A segment is drawn when both ends fall between chartTop + padding_top and
					// the bottom of the price area plus padding_top; otherwise it is skipped.
					if (startY <= priceAreaHeight + chartTop + padding_top && endY <= priceAreaHeight + chartTop + padding_top
							&& startY >= chartTop + padding_top && endY >= chartTop + padding_top) {
						canvas.drawLine(barX, startY, nextBarX, endY, paint);
					}
				}
			}
		}
	}

	/**
	 * Writes "MA<interval>:<value>" entries side by side in the band above the chart, each in its
	 * line colour.
	 */
	private void drawMaLegend(Canvas canvas, StockBar bar) {
		Double[] maValues = bar.getMa();
		int[] colors = ChartSettings.getInstance(context).getColors();

		if (maValues == null) return;

		StringBuilder accumulator = new StringBuilder();
		final int leftMargin = 1 * padding_left;
		// The baseline is 3 px above chartTop, inside the strip updateLayout reserved for the
		// legend.
		final int topMargin = chartTop - 3;

		// Null values are skipped without adding width, so the next entry takes their place.
		for (int i = 0; i < maValues.length; i++) {
			if (maValues[i] == null) continue;

			// Build legend text for this MA indicator
			StringBuilder legendText = new StringBuilder("MA");
			legendText.append(ChartSettings.getInstance(context).getMaIntervals()[i]);
			legendText.append(":");
			legendText.append(priceFormat.format(maValues[i]));

			String legendStr = legendText.toString();
			maTextPaint.setColor(colors[i]);
			
			// Draw at position after previous legend items
			canvas.drawText(legendStr, 
				leftMargin + maTextPaint.measureText(accumulator.toString()), 
				topMargin, 
				maTextPaint);
			
			// Accumulate text width for positioning next item
			accumulator.append(legendStr + " ");
		}
	}

	/**
	 * Once the finger is 20 px or more from where it went down, the crosshair follows the finger
	 * directly.
	 */
	private void moveCrosshair(MotionEvent event) {
		moveX = event.getX();
		dragDeltaX = moveX - downX;
		
		if (dragDeltaX < 1 * padding_left && dragDeltaX > -1 * padding_left) {
			return;
		}

		crosshairX = event.getX();
		crosshairY = event.getY();

		// Clamp crosshair position to chart boundaries
		if (crosshairX < crosshairHalfSize * 5 + 1 * padding_left) {
			// Clamps keep the crosshair arms, 5 half-sizes long, inside the frame and the price
			// area.
			crosshairX = crosshairHalfSize * 5 + 1 * padding_left;
		}
		if (crosshairX > 1 * padding_left + chartWidth - crosshairHalfSize * 5) {
			crosshairX = 1 * padding_left + chartWidth - crosshairHalfSize * 5;
		}
		if (crosshairY < crosshairHalfSize * 5 + chartTop) {
			crosshairY = crosshairHalfSize * 5 + chartTop;
		}
		if (crosshairY > priceAreaHeight - crosshairHalfSize * 5 + chartTop) {
			crosshairY = priceAreaHeight - crosshairHalfSize * 5 + chartTop;
		}
	}

	/**
	 * The text size and the MA stroke width come from string resources parsed as integers.
	 */
	private void initPaints() {
		int textSize = Integer.valueOf(context.getString(R.string.chart_text_size));
		
		dashPaint = new Paint();
		dashPaint.setColor(Color.rgb(128, 128, 128));
		dashPaint.setStyle(Paint.Style.STROKE);
		// Five pixels on, five off, with the pattern shifted by one pixel.
		dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		
		candlePaint = new Paint();
		candlePaint.setAntiAlias(true);
		
		gridPaint = new Paint();
		gridPaint.setColor(Color.rgb(105, 105, 105));
		
		maPaint = new Paint();
		int strokeWidth = Integer.valueOf(context.getString(R.string.chart_MA_broder));
		maPaint.setStrokeWidth(strokeWidth);
		maPaint.setAntiAlias(true);
		
		timePaint = new Paint();
		timePaint.setAntiAlias(true);
		timePaint.setTextSize(textSize);
		
		crosshairPaint = new Paint();
		crosshairPaint.setColor(Color.rgb(103, 106, 111));
		crosshairPaint.setAntiAlias(true);
		crosshairPaint.setTextSize(textSize);
		
		crosshairHandlePaint = new Paint();
		crosshairHandlePaint.setColor(Color.rgb(119, 188, 255));
		crosshairHandlePaint.setAntiAlias(true);
		
		maTextPaint = new Paint();
		maTextPaint.setTextSize(textSize);
		maTextPaint.setAntiAlias(true);
		
		priceLabelPaint = new Paint();
		priceLabelPaint.setTextSize(textSize);
		priceLabelPaint.setColor(Color.WHITE);
		priceLabelPaint.setAntiAlias(true);
	}

	/**
	 * Measures text and the view, then splits the height into a legend strip, the price area (two
	 * thirds), a gap and the indicator area.
	 */
	private void updateLayout() {
		// Calculate the width needed to display the current close price
		int currentPriceWidth = (int) textPaint.measureText(
			priceFormat.format(bars.get(bars.size() - 1).getClosePrice()));

		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Text height from the top to the descent of the font, used to centre grid labels and
		// place date labels.
		priceTextHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

		Paint.FontMetrics maFontMetrics = maTextPaint.getFontMetrics();
		labelHeight = (int) Math.ceil(maFontMetrics.descent - maFontMetrics.top);

		// Calculate spacing between regions
		areaGap = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 10) + labelHeight;
		
		// Top position of the primary chart
		chartTop = labelHeight + padding_top;
		
		// Index of the most recent bar
		lastBarIndex = bars.size() - 1;
		
		// Height of the chart area
		chartHeight = getHeight() - chartTop;
		
		// Width of the chart area (minus padding and price text width)
		chartWidth = getWidth() - padding_left * 2 - currentPriceWidth;
		
		// Height of the main price chart region (2/3 of total height)
		priceAreaHeight = (chartHeight * 2) / 3;
		
		// Create indicator renderer for the lower section
		int indicatorTop = priceAreaHeight + chartTop + areaGap;
		// Example: height 900 and both text heights 30 give chartTop 50, chartHeight 850,
		// priceAreaHeight 566, areaGap 70 and an indicator area 214 px tall.
		int indicatorHeight = chartHeight - priceAreaHeight - areaGap;
		indicatorRenderer = new IndicatorRenderer(context, indicatorTop, padding_left, indicatorHeight, chartWidth);

		// Set up indicator type and clear dirty flag
		indicatorType = ChartSettings.getInstance(context).getIndicationType();
		// indicatorType is reloaded from the settings here, replacing any value given to
		// setIndicatorType.
		layoutDirty = false;
	}
}
