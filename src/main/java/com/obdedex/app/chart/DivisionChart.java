/*
 * Draws an intraday price chart as an Android View, with a price grid in the upper two thirds and
 * an indicator area below it. Each onDraw reads the current bars from the data source, fixes a
 * price range centred on the previous close, lays out the areas, then draws the grid and labels,
 * the close and average lines, and the lower area through the renderer. The data source, session
 * time ranges, previous close and screenTotal are read during drawing without checks, so they must
 * be set before the first draw. refresh and setLoading recompute indicator values over the
 * source's bars through IndicatorUtil.
 */
package com.obdedex.app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 实时分时图
 * 包括分时线、均价线以及技术指标
 */
public class DivisionChart extends View {

    /**
     * Three dashed lines split the price area into four equal bands; the middle one (i == 1) is
     * labelled with the previous close.
     */
    private final int gridCount = 3;

    /**
     * Inset in pixels on both the left and the right, so chartWidth subtracts it twice.
     */
    private final int margin = 20;

    /**
     * Top y of the price area; every vertical coordinate is offset by it.
     */
    private final int zero = 0;

    private Paint textPaint;

    private Paint axisTextPaint;

    private Paint dashPaint;

    private Paint gridPaint;

    private Paint linePaint;

    @SuppressWarnings("FieldCanBeLocal")
    private Paint timeTextPaint;

    /**
     * 网格线纵向排列高度
     */
    private int priceAreaHeight;

    /**
     * 图表总宽度(px)
     */
    private int chartWidth;

    /**
     * Full view height, which computeLayout splits into the price area, the label gap and the
     * volume area.
     */
    private int chartHeightTotal;

    /**
     * 除去其他因素，当前每像素代表股票价格
     */
    private float unitPerPixel;

    /**
     * 交易量矩形图高度
     */
    private int volumeAreaHeight;

    /**
     * 当前股票列表数据
     */
    private List data;

    /**
     * 当日分时股票数据源
     */
    private BarSource dataSource;

    private Context context;

    /**
     * 技术指标类型
     */
    private int indicatorType;

    private IndicatorRenderer renderer;

    /**
     * 文字高度
     */
    private int textHeight = 0;

    /**
     * 指标标题高度
     */
    private int labelGap;

    private NumberFormat priceFormat = DecimalFormat.getInstance();

    /**
     * Percent format with exactly two decimals, so 0.0123 prints as 1.23% (the symbol follows the
     * locale).
     */
    private NumberFormat percentFormat;

    /**
     * 绘图区域内可见火柴数量
     */
    private int screenTotal;

    /**
     * Turns the epoch-millisecond times in dateStartEnd into hour:minute labels.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Top of the price axis; computeRange sets it together with minPrice, symmetric about
     * preClosePrice.
     */
    private double maxPrice;

    private double minPrice;

    /**
     * Pixels per bar, equal to chartWidth / screenTotal.
     */
    private float barWidth;

    /**
     * 日期分布范围
     */
    private List dateStartEnd;

    /**
     * 绘图区域内得左边距基准值
     */
    private int leftOffsetBase;

    /**
     * 绘图区域实际得左边距
     */
    private int leftOffset;

    /**
     * Centre of the price axis and the divisor for the percentage labels.
     */
    private double preClosePrice;


    public DivisionChart(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML: sets up the formats and paints, and reads the
     * stored indicator type.
     */
    public DivisionChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2);
        percentFormat.setMinimumFractionDigits(2);
        initPaints();
        //当前技术指标类型
        indicatorType = ChartSettings.getInstance(context).getIndicationType();
    }

    private void initPaints() {
        // Text size and stroke width are string resources parsed as integers; a non-numeric value
        // throws NumberFormatException.
        int textSize = Integer.valueOf(context.getString(R.string.chart_text_size));
        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.rgb(103, 106, 111));
        this.axisTextPaint = new Paint();
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(textSize);
        axisTextPaint.setTextAlign(Paint.Align.LEFT);
        axisTextPaint.setColor(Color.rgb(103, 106, 111));
        this.timeTextPaint = new Paint();
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setTextSize(textSize);
        timeTextPaint.setColor(Color.rgb(103, 106, 111));
        this.dashPaint = new Paint();
        dashPaint.setColor(Color.rgb(128, 128, 128));
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 5 px on and 5 px off, starting at phase 1.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        this.gridPaint = new Paint();
        gridPaint.setColor(Color.rgb(105, 105, 105));
        this.linePaint = new Paint();
        int brode = Integer.valueOf(context.getString(R.string.chart_MA_broder));
        linePaint.setStrokeWidth(brode);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.RED);
    }

    /**
     * 绘制网格
     *
     * @param canvas canvas
     */
    private void drawGrid(Canvas canvas) {

        // With priceAreaHeight 400 the dashed lines sit at y = 100, 200 and 300.
        int height = priceAreaHeight / 4;

        textPaint.setTextAlign(Paint.Align.RIGHT);

        int y = height + zero;

        for (int i = 0; i < gridCount; i++) {

            Path path = new Path();
            path.moveTo(leftOffset + margin, y);
            path.lineTo(chartWidth + margin + leftOffset, y);
            canvas.drawPath(path, dashPaint);

            // Because the range is symmetric, the previous close maps exactly to half height,
            // which is where this line falls.
            if (i == 1) {
                axisTextPaint.setColor(AppConfig.colorFlat);
                textPaint.setColor(AppConfig.colorFlat);
                // Adding half the text height to the baseline roughly centres the label on the
                // line.
                canvas.drawText(priceFormat.format(preClosePrice), 24, zero + textHeight / 2 + y, axisTextPaint);
            }

            y += height;
        }

        axisTextPaint.setColor(AppConfig.colorRise);
        textPaint.setColor(AppConfig.colorRise);

        canvas.drawText(priceFormat.format(maxPrice), 24, zero + textHeight, axisTextPaint);
        // textPaint is right-aligned, so the percentage ends at the grid's right edge; max 10.5
        // with previous close 10 prints 5.00%.
        canvas.drawText(percentFormat.format((maxPrice - preClosePrice) / preClosePrice), margin + chartWidth, zero + textHeight, textPaint);

        axisTextPaint.setColor(AppConfig.colorFall);
        textPaint.setColor(AppConfig.colorFall);

        // Minimum labels sit on the baseline at the bottom edge of the price area.
        canvas.drawText(priceFormat.format(minPrice), 24, zero + priceAreaHeight, axisTextPaint);
        canvas.drawText(percentFormat.format((minPrice - preClosePrice) / preClosePrice), margin + chartWidth, zero + priceAreaHeight, textPaint);

        //矩形网格线下横线
        canvas.drawLine(leftOffset + margin, zero + priceAreaHeight, margin + chartWidth + leftOffset, zero + priceAreaHeight, gridPaint);
        //矩形网格线上横线
        canvas.drawLine(leftOffset + margin, zero, margin + chartWidth + leftOffset, zero, gridPaint);
        //矩形网格线右竖线
        canvas.drawLine(margin + chartWidth + leftOffset, zero, margin + chartWidth + leftOffset, zero + priceAreaHeight, gridPaint);
        //矩形网格左竖线
        canvas.drawLine(leftOffset + margin, zero, leftOffset + margin, zero + priceAreaHeight, gridPaint);

        //当前日期x轴起点时间文本
        timeTextPaint.setTextAlign(Paint.Align.LEFT);
        // The first session's start time is drawn left-aligned under the grid.
        canvas.drawText(
                timeFormat.format(((long[]) dateStartEnd.get(0))[0]),
                margin + leftOffset,
                zero + textHeight + priceAreaHeight,
                timeTextPaint
        );

        timeTextPaint.setTextAlign(Paint.Align.CENTER);

        /* 因为日期分布跟x轴上时间对应关系，需要求出实际离起点距离,
         逐段累加每段交易时间对应的火柴数量*/
        int barTotal = 0;

        // Each boundary between consecutive sessions gets an end/start label and a dashed vertical
        // line; x is the running bar count times barWidth. With two sessions of 120 bars and
        // barWidth 2, the boundary lies 240 px right of the left edge.
        for (int i = 0; i < dateStartEnd.size() - 1; i++) {

            long[] dateOne = (long[]) dateStartEnd.get(i);

            barTotal = barTotal + (int) com.obdedex.z5.app.parse.DateFormatter.barCount(dateOne[0], dateOne[1]);

            canvas.drawText(
                    timeFormat.format(((long[]) dateStartEnd.get(i))[1]) + "/" + timeFormat.format(((long[]) dateStartEnd.get(i + 1))[0]),
                    margin + leftOffset + barTotal * barWidth,
                    zero + textHeight + priceAreaHeight,
                    timeTextPaint
            );

            /* 画分隔线 开始 */
            Path path = new Path();
            path.moveTo((float) (margin + leftOffset + barTotal * barWidth), zero);
            path.lineTo((float) (margin + leftOffset + barTotal * barWidth), zero + priceAreaHeight);
            canvas.drawPath(path, dashPaint);
        }

        //当前日期x轴终点时间文本
        timeTextPaint.setTextAlign(Paint.Align.RIGHT);

        // The last session's end time is right-aligned at the right edge.
        canvas.drawText(
                timeFormat.format(((long[]) dateStartEnd.get(dateStartEnd.size() - 1))[1]),
                margin + chartWidth + leftOffset,
                zero + textHeight + priceAreaHeight,
                timeTextPaint
        );
    }

    /**
     * 计算绘图区域可伸缩宽度，矩形网格高度
     */
    private void computeLayout() {

        leftOffsetBase = 0;

        leftOffset = 0; //实际向右移动左边距

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Text height spans from the font's top to its descent and is rounded up.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

        chartHeightTotal = zero + getHeight();

        // 绘图区域可变宽度
        chartWidth = getWidth() - 2 * margin - leftOffsetBase - leftOffset;

        // 网格线纵向排列高度
        priceAreaHeight = 2 * chartHeightTotal / 3;

        // 分时指标标题高度
        labelGap = 2 * textHeight;

        //交易量矩形图高度
        volumeAreaHeight = chartHeightTotal - labelGap - priceAreaHeight;

        //每根火柴自动横向拉伸宽度，作用多出来的横向宽度全部分摊给每根火柴
        barWidth = (float) (chartWidth / (screenTotal + 0.0));

        // 技术指标绘制矩形开始坐标y　纵坐标　0.0 原点放在矩形左上角
        renderer = new IndicatorRenderer(
                context,
                zero + priceAreaHeight + labelGap,
                margin + leftOffset,
                volumeAreaHeight,
                chartWidth
        );

        //除去其它因素，每像素代表股票价格
        unitPerPixel = (float) ((maxPrice - minPrice) / priceAreaHeight);

    }

    /**
     * Draws the close line in white and the average line in yellow as segments between consecutive
     * bars, then draws the lower area through the renderer.
     */
    private void drawMovingAverages(Canvas canvas) {

        float startX = (float) (margin + leftOffset + 0.0);

        float endX = startX + chartWidth;

        // Stops one bar short so each segment has a right endpoint; with zero or one bar no
        // segment is drawn.
        for (int i = 0; i < data.size() - 1; i++) {

            StockBar bar1 = (StockBar) data.get(i);

            StockBar bar2 = (StockBar) data.get(i + 1);

            linePaint.setColor(Color.WHITE);

            // Converts a price to y = priceAreaHeight - (price - minPrice) / unitPerPixel; with
            // the numbers above, price 10 gives 400 - 200 = 200.
            float y = Float.valueOf((float) (zero + priceAreaHeight - (bar1.getClosePrice() - minPrice) / unitPerPixel));

            float y2 = Float.valueOf((float) (zero + priceAreaHeight - (bar2.getClosePrice() - minPrice) / unitPerPixel));

            canvas.drawLine(startX, y, startX + barWidth, y2, linePaint);

            linePaint.setColor(Color.YELLOW);


            float startY = Float.valueOf((float) (zero + priceAreaHeight - (bar1.getAveragePrice() - minPrice) / unitPerPixel));

            float stopY = Float.valueOf((float) (zero + priceAreaHeight - (bar2.getAveragePrice() - minPrice) / unitPerPixel));

            canvas.drawLine(startX, startY, startX + barWidth, stopY, linePaint);

            startX += barWidth;

        }

        StockBar lastData = data.size() > 0 ? (StockBar) data.get(data.size() - 1) : null;

        // The renderer's x origin is shifted half a bar right of the area's left edge.
        renderer.drawChart(canvas, data, indicatorType, zero, margin + 0f + barWidth / 2 + leftOffset, endX, barWidth, zero, textPaint, linePaint, lastData);

        // Type 2 also draws the lines from drawMacdLines.
        if (indicatorType == 2) {
            drawMacdLines(canvas);
        }

    }

    /**
     * Takes the largest absolute gap between any close or average price and the previous close,
     * then spreads the range equally on both sides. For example, previous close 10 with prices
     * from 9.8 to 10.3 gives a gap of 0.3 and a range of 9.7 to 10.3.
     */
    private void computeRange() {

        double maxDelta = 0;

        for (int i = 0; i < data.size(); i++) {

            StockBar bar = (StockBar) data.get(i);

            if (Math.abs(bar.getClosePrice() - preClosePrice) > maxDelta)
                maxDelta = Math.abs(bar.getClosePrice() - preClosePrice);

            if (Math.abs(bar.getAveragePrice() - preClosePrice) > maxDelta)
                maxDelta = Math.abs(bar.getAveragePrice() - preClosePrice);

        }

        maxPrice = preClosePrice + maxDelta;

        minPrice = preClosePrice - maxDelta;

        //如果最大值和最小值差为0，需要给一个预留值
        if (maxPrice == minPrice) {
            maxPrice *= 1.02;
            minPrice *= 0.98;
        }
    }

    private void drawMacdLines(Canvas canvas) {

        int[] macdIntervals = ChartSettings.getInstance(context).getMacdIntervals();

        int[] colors = ChartSettings.getInstance(context).getColors();

        float startX = 20f + barWidth / 2 + leftOffset;

        for (int i = 0; i < data.size() - 1 && (i + 1) <= data.size() - 1; i++) {

            // Segments start only once i exceeds the larger of the first two intervals, so
            // intervals 12 and 26 give a first segment at i = 27; startX still advances on every
            // bar so later segments line up.
            if (i > Math.max(macdIntervals[0], macdIntervals[1])) {

                StockBar bar1 = (StockBar) data.get(i);

                StockBar bar2 = (StockBar) data.get(i + 1);

                renderer.drawMacdLines(canvas, bar1, startX, bar2, startX + barWidth, linePaint, colors);
            }

            startX += barWidth;
        }
    }

    public void setDataSource(BarSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Recomputes the indicators over all bars with the current settings; it does not trigger a
     * redraw.
     */
    public void refresh(boolean resetState) {
        IndicatorUtil.calculate(resetState, dataSource.getBars(), ChartSettings.getInstance(context));
    }

    /**
     * Called when the minute bars have loaded: their indicators are computed in full.
     */
    public void setLoading(boolean loading) {
        List bars = dataSource.getBars();
        // Acts only when loading has finished and there is at least one bar.
        if (!loading && bars != null && !bars.isEmpty()) {
            refresh(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Bars are re-read on every draw. The order of the next steps matters because the layout
        // needs the min and max prices, and drawing needs the layout fields.
        data = dataSource.getBars();

        computeRange();

        computeLayout();

        drawGrid(canvas);

        drawMovingAverages(canvas);

    }

    public void setDateStartEnd(List dateStartEnd) {
        this.dateStartEnd = dateStartEnd;
    }

    /**
     * Fixes the number of decimals shown on the price labels.
     */
    public void setDisplayDigits(int digits) {
        priceFormat.setMinimumFractionDigits(digits);
        priceFormat.setMaximumFractionDigits(digits);
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
        // postInvalidate schedules a redraw and may be called off the UI thread.
        postInvalidate();
    }

    public void setPreClosePrice(double preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setScreenTotal(int size) {
        this.screenTotal = size;
    }

}
