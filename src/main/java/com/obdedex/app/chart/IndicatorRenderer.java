/*
 * Draws one technical-indicator panel into a fixed rectangle of a Canvas: volume, MACD, KDJ, RSI,
 * WR, CCI or OBV, picked by an integer type. drawChart is the entry point. It stores the type and
 * bar width, asks IndicatorUtil for the visible max and min, and derives valuePerPixel. It then
 * draws the frame and scale labels, walks the bars from startLoc joining each one to its
 * predecessor, and finally writes the legend for the latest bar. Every helper maps a value v to y
 * = top + height - (v - minValue) / valuePerPixel, so minValue sits on the bottom edge and
 * maxValue on the top. The helpers read fields that drawChart sets, so they only give meaningful
 * output after it has run in the same pass.
 */
package com.obdedex.app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.obdedex.match.xiyou.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 指标渲染器
 */
public class IndicatorRenderer {
	/**
	 * Frame rectangle in canvas pixels; scale labels go outside it at left + width + 4, and
	 * legends at top - 3.
	 */
	private int left;
	private int top;
	private int height;
	private int width;
	/**
	 * Set by drawChart; judging by the legends, 1 is volume, 2 MACD, 3 KDJ, 4 RSI, 5 WR, 6 CCI and
	 * 7 OBV; any other value draws only the border and the max/min labels.
	 */
	private int chartType;  // 技术指标的类型
    private NumberFormat numberFormat; //标签数字格式化类
    
    private float barWidth; // 柱宽度
    /**
     * Equals (maxValue - minValue) / height; for example max 100, min 0 and height 200 give 0.5,
     * so a value of 50 lands at top + 200 - 100 = top + 100.
     */
    private float valuePerPixel; // 指标每像素幅值
    /**
     * Written by drawChart from IndicatorUtil; minValue maps to the bottom edge and maxValue to
     * the top edge.
     */
    private double maxValue;
    private double minValue; // 界面临界点值
    private Context context;
    
    /**
     * Read once in the constructor from ChartSettings.isActive(); it right-aligns the scale labels
     * in drawFrame and shrinks the MACD legend to size 12.
     */
    private boolean rightAlignText=false; // 右对齐文字
    
    public IndicatorRenderer(Context context,int top, int left, int height, int width) {
        // The argument order is top before left, unlike the field order.
        this.top = top;
        this.left = left;
        this.height = height;
        this.width = width;
        this.context = context;
        
        // Every label prints exactly two decimals, so 3 becomes 3.00, using the default locale's
        // separators.
        numberFormat = DecimalFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        
        rightAlignText=ChartSettings.getInstance(this.context).isActive();//是否右对齐绘制标签
    }
    
    /**
     * MACD的DIF和DEA线
     */
    public void drawMacdLines(Canvas canvas, StockBar bar,
            float x,StockBar nextBar,float x1,Paint paint,int[] colors){
    	// draw dif
    	if(bar.getDif() != 0 && nextBar.getDif() !=0){
	    	// A zero DIF on either bar is treated as not computed, so no segment touches it; DEA
	    	// is checked the same way; x belongs to bar and x1 to nextBar.
	    	paint.setColor(colors[0]);
	    	canvas.drawLine(x, top
	    			+ Float.valueOf((float) (height - (bar.getDif() - minValue) / valuePerPixel)),
	    			x1,
	    			top
	    			+ Float.valueOf((float) (height - (nextBar.getDif() - minValue) / valuePerPixel)),
					paint);
    	}
    	// draw dea
    	if(bar.getDea() != 0 && nextBar.getDea() != 0){
    		paint.setColor(colors[1]);
	    	canvas.drawLine(x, top
	    			+ Float.valueOf((float) (height - (bar.getDea() - minValue) / valuePerPixel)),
	    			x1,
	    			top
	    			+ Float.valueOf((float) (height - (nextBar.getDea() - minValue) / valuePerPixel)),
					paint);
    	}
    }
    
    /**
     * 画边框和统计数值
     */
    private void drawFrame(Canvas canvas){
    	// 边框
        Paint recPaint = new Paint();
        recPaint.setColor(Color.rgb(105, 105, 105));

        Paint dottedLinePaint = new Paint();
        dottedLinePaint.setColor(Color.rgb(128, 128, 128));
        dottedLinePaint.setStyle(Paint.Style.STROKE);
        // The dash pattern is 5 pixels on and 5 pixels off, with a phase of 1.
        dottedLinePaint.setPathEffect(new DashPathEffect(new float[] { 5, 5,5, 5 }, 1));
        
        Paint numberLabel = new Paint();
        numberLabel.setAntiAlias(true);
        // The text size is parsed from a string resource, so that resource must hold a plain
        // integer or parseInt throws.
        numberLabel.setTextSize(Integer.parseInt(context.getString(R.string.chart_text_size)));
        numberLabel.setColor(Color.rgb(103, 106, 111));
        Paint.FontMetrics fm = numberLabel.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.top);
        if(rightAlignText){
        	// With right alignment, the x passed to drawText is where the text ends, not where it
        	// starts.
        	numberLabel.setTextAlign(Paint.Align.RIGHT);
        }
       
        // 边框底部线
        canvas.drawLine(left,top + height - 1,left + width, top + height - 1, recPaint);
        // 顶部线
        canvas.drawLine(left, top, left + width, top, recPaint);
        // 右部线
        canvas.drawLine(left + width + 1, top, left + width + 1, top + height - 1, recPaint);
        // 左边
        canvas.drawLine(left - 1, top, left - 1, top + height, recPaint);
        
        // 中间参考线
        switch(this.chartType){
	        // Every type except MACD gets a dashed midline labelled with (maxValue + minValue) /
	        // 2; for example 80 and 20 give 50.00.
	        case 1:
	        case 3:
	        case 6:
	        case 4:
	        case 5:
	        case 7:{
	        	Path dottedLinePath = new Path();
		    	dottedLinePath.moveTo(left, top + height / 2);
		    	dottedLinePath.lineTo(left+width, top + height / 2);
		    	canvas.drawPath(dottedLinePath, dottedLinePaint);
		    	String mediumValue=numberFormat.format((maxValue+minValue)/2);
		    	canvas.drawText(mediumValue, left + width + 4, top+height/2, numberLabel);
	        	break;
	        }
	        // MACD draws its dashed line at zeroY instead, with a fixed 0.00 label drawn 4 pixels
	        // lower.
	        case 2:{
	        	// MACD零轴
	        	Path dottedLinePath = new Path();
	        	float zeroY = top + Float.valueOf((float) (height - (0.0 - minValue / valuePerPixel)));
	        	dottedLinePath.moveTo(left, zeroY);
	        	dottedLinePath.lineTo(width + left, zeroY);
	        	canvas.drawPath(dottedLinePath, dottedLinePaint);
	        	canvas.drawText("0.00", left + width + 4, zeroY + 4, numberLabel);
		    	break;
	        }
	        // Unknown types get no reference line.
	        default:{
	        	break;
	        }
        }
        
        //最大值,最小值
    	String minStr=numberFormat.format(minValue);
    	// minValue is labelled at the bottom edge and maxValue at the top, matching the y mapping
    	// used in drawChart.
    	canvas.drawText(minStr,left + width + 4, top+height,numberLabel);
    	String maxStr=numberFormat.format(maxValue);
    	// The max label's baseline is lowered by half the text height so it does not sit above the
    	// frame's top edge.
    	canvas.drawText(maxStr,left + width + 4,top+textHeight/2,numberLabel);
    }
    
    /**
     * 画线段，用于一段时间内的走势
     */
    private void drawSeriesSegment(Canvas canvas, StockBar latest, float x, StockBar prev, float x1, int position, Paint textPaint, Paint barPaint,int[] colors){
        // latest is the bar at x, and prev is the bar before it at x1. Line types skip a segment
        // when x1 falls left of the frame edge, and most also skip it until position reaches the
        // configured period.
        switch (this.chartType) {
	        // The volume bar is blue when the close fell from prev to latest, and pink otherwise,
	        // including an unchanged close; on the first bar prev is the same bar, so it is pink.
	        case 1: {
	        	//成交量线或竖线
	        	if(prev.getClosePrice() > latest.getClosePrice()){
	        		textPaint.setColor(Color.rgb(0,102,255));
	        	}else{
	        		textPaint.setColor(Color.rgb(255,51,153));
	        	}
	        	drawVolumeBar(canvas, latest, prev, x, textPaint);
	        	break;
	        }
	        case 2: {
	        	// The bar is pink when MACD is positive and blue when it is zero or negative.
	        	if(latest.getMacd() > 0){
	        		textPaint.setColor(Color.rgb(255,51,153));
	        	}else{
	        		textPaint.setColor(Color.rgb(0,102,255));
	        	}
	        	
	        	//MACD线或竖线
	        	if(position >= ChartSettings.getInstance(context).getMaxMacdInterval()){
	        		drawMacdBars(canvas, latest, prev, x, textPaint);
	        	}
	        	
	        	break;
	        }
	        case 3: {
	        	if (x1 < left || position < ChartSettings.getInstance(context).getKdjIntervals()[0]) {
	        	} else {
	        		drawKdjLines(canvas, latest, x, prev, x1, barPaint, colors);
	        	}
	        	
	        	break;
	        }
	        case 4: {
	        	// Only the frame edge is checked here; drawRsiLines tests each line against its
	        	// own period.
	        	if (x1 < left) {
	        	} else {
	        		drawRsiLines(canvas, latest, x, prev, x1,position, barPaint, colors);
	        	}
	        	break;
	        }
	        case 5: {
	        	// position <= interval - 1 is the same test as position < interval, so with period
	        	// 14 the first segment is drawn at position 14.
	        	if(x1 < left || position <= ChartSettings.getInstance(context).getWrInterval()-1 ){
	        	}else{
	        		drawWilliamsLine(canvas, latest, x, prev, x1, barPaint);
	        	}
	        	break;
	        }
	        case 6: {
	        	if(x1 < left || position < ChartSettings.getInstance(context).getCciInterval() ){
	        	}else{
	        		drawCciLine(canvas, latest, x, prev, x1, barPaint);
	        	}
	        	break;
	        }
	        case 7: {
	        	if(x1 < left){
	        	}else{
	        		drawObvLine(canvas, latest, x, prev, x1, barPaint);
	        	}
	        	break;
	        }
	
	        default:{
	        	break;
	        }
	        }
	}
    
    /**
	 * RSI线
	 */
    private void drawRsiLines(Canvas canvas, StockBar latest, float x, StockBar prev, float x1, int position, Paint paint, int[] colors) {
    	// One line is drawn per RSI value; colors and rsiIntervals share the index i, so each
    	// needs at least as many entries as the bar's RSI array. Nothing is drawn when either bar
    	// has no array.
    	double[] currentValues = latest.getRsi();
    	double[] prevValues = prev.getRsi();
    	int[] rsiIntervals = ChartSettings.getInstance(context).getRsiIntervals();

    	if(currentValues != null && prevValues != null){
	    	for (int i = 0; i < currentValues.length; i ++) {
	    		paint.setColor(colors[i]);
	    		float currentValue = top + Float.valueOf((float) (height - (currentValues[i] - minValue) / valuePerPixel));
	    		float prevValue = top + Float.valueOf((float) (height - (prevValues[i] - minValue) / valuePerPixel));
	    		
	    		// The test is strictly greater, so with period 6 the first segment appears at
	    		// position 7.
	    		if(position > rsiIntervals[i]){
	    			canvas.drawLine(x, currentValue, x1, prevValue,
							paint);
	    		}
	    	}
    	}
	}

    /**
     * 威廉指标
     */
	private void drawWilliamsLine(Canvas canvas, StockBar latest, float x, StockBar prev, float x1, Paint paint){
		// WR, CCI and OBV are single white lines that ignore the colors array and use the same
		// min-to-max scale.
		paint.setColor(Color.WHITE);
		canvas.drawLine(x, top
				+ Float.valueOf((float) (height - (latest.getWr() - minValue) / valuePerPixel)),
				x1,
				top
				+ Float.valueOf((float) (height - (prev.getWr() - minValue) / valuePerPixel)),
				paint);
	}
    
    /**
	 * 技术指标的文字标签
	 */
    private void drawIndicatorLegend(Canvas canvas, StockBar latest,Paint paint,int[] colors){
		// Legends sit on a baseline 3 pixels above the frame top; each later part starts after the
		// measured width of the parts already drawn.
		switch(chartType){
	    	case 1:{
	    		String volueLable="VOLUME: "+numberFormat.format(latest.getVolume());
	    		paint.setColor(colors[0]);
	    		canvas.drawText(volueLable, left,top-3,paint);
	    		
	    		break;
	    	}
	    	case 2: {
	    		if(rightAlignText){
	    			// The paint is created fresh in each drawChart call, so this size change
	    			// affects only this MACD legend.
	    			paint.setTextSize(12f);
	    		}
	    		
	        	int[] indexs = ChartSettings.getInstance(context).getMacdIntervals();
	        	String macdLabel="MACD("+indexs[0]+","+indexs[1]+","+indexs[2]+")  ";
	        	String parm1Label="DIF:"+numberFormat.format(latest.getDif());
	        	String parm2Label="  DEA:"+numberFormat.format(latest.getDea());
	        	String parm3Label="  MACD:"+numberFormat.format(latest.getMacd());
	        	paint.setColor(colors[0]);
	        	canvas.drawText(macdLabel, left,top-3,paint);
	        	paint.setColor(colors[0]);
	    		canvas.drawText(parm1Label, left+paint.measureText(macdLabel),top-3,paint);
	    		paint.setColor(colors[1]);
	    		// Measuring parm1Label + macdLabel gives the combined width of the two parts
	    		// already drawn, so DEA starts right after them.
	    		canvas.drawText(parm2Label, left+paint.measureText(parm1Label+macdLabel),top-3,paint);
	    		paint.setColor(colors[2]);
	    		canvas.drawText(parm3Label, left+paint.measureText(parm1Label+parm2Label+macdLabel),top-3,paint);
	    		
	    		break;
	    	}
	    	case 3: {
	    		int[] indexs = ChartSettings.getInstance(context).getKdjIntervals();
	    		String kdjLabel="KDJ("+indexs[0]+","+indexs[1]+","+indexs[2]+")  ";
	    		String parm1Label="K: "+numberFormat.format(latest.getKValue());
	    		String parm2Label="  D: "+numberFormat.format(latest.getDValue());
	    		String parm3Label="  J: "+numberFormat.format(latest.getJValue());
	    		paint.setColor(colors[0]);
	    		canvas.drawText(kdjLabel, left,top-3,paint);
	    		canvas.drawText(parm1Label, left+paint.measureText(kdjLabel),top-3,paint);
	    		paint.setColor(colors[1]);
	    		canvas.drawText(parm2Label, left+paint.measureText(parm1Label+kdjLabel),top-3,paint);
	    		paint.setColor(colors[2]);
	    		canvas.drawText(parm3Label, left+paint.measureText(parm1Label+parm2Label+kdjLabel),top-3,paint);
	    		
	    		break;
	    	}
	    	case 4: {
	    		if(latest.getRsi() != null){
	    			// rsiLabel collects the text drawn so far to offset the next part. The loop
	    			// runs over the configured periods and indexes the bar's RSI array with them,
	    			// so that array needs at least as many entries.
	    			StringBuilder rsiLabel = new StringBuilder();
	    			int[] indexs = ChartSettings.getInstance(context).getRsiIntervals();
	    			for(int i = 0; i < indexs.length; i ++){
	    				String parmLabel="RSI"+indexs[i]+":"+numberFormat.format(latest.getRsi()[i])+"  ";
	    				paint.setColor(colors[i]);
	            		canvas.drawText(parmLabel, left+paint.measureText(rsiLabel.toString()),top-3,paint);
	            		rsiLabel.append(parmLabel);
	    			}
	    		}
	    		break;
	    	}
	    	case 5: {
	    		String wrLabel="WR"+ChartSettings.getInstance(context).getWrInterval()+": "+numberFormat.format(latest.getWr());
	    		paint.setColor(colors[0]);
	    		canvas.drawText(wrLabel, left,top-3,paint);
	    		
	    		break;
	    	}
	    	case 6: {
	    		String parmLabel="CCI"+ChartSettings.getInstance(context).getCciInterval()+":"+numberFormat.format(latest.getCci());
	    		paint.setColor(colors[0]);
	    		canvas.drawText(parmLabel, left,top-3,paint);
	    		
	    		break;
	    	}
	    	case 7: {
	    		String parmLabel="OBV: "+numberFormat.format(latest.getObv());
	    		paint.setColor(colors[0]);
	    		canvas.drawText(parmLabel, left,top-3,paint);
	    		
	    		break;
	    	}
	    	default:{
	    		break;
	    	}
    	}
	}
    /**
     * 画成交量线或柱线
     */
    private void drawVolumeBar(Canvas canvas, StockBar latest, StockBar prev, float x, Paint paint){
		// Volume is scaled from zero, not from minValue, so the bar reaches volume / valuePerPixel
		// above the bottom edge; below one pixel wide, a vertical line replaces the rectangle.
		if (this.barWidth < 1) {
			// 柱宽不足1像素时画竖线
			canvas.drawLine(x, top
					+ Float.valueOf((float) (height - latest.getVolume() / valuePerPixel)),
					x,top + height,
					paint);
		} else{
			// The rectangle is centred on x; with barWidth 6 it spans from x - 3 to x + 3.
			canvas.drawRect(x - this.barWidth / 2,top + Float.valueOf((float) (height
					- latest.getVolume() / valuePerPixel)),x + this.barWidth / 2,
					top + height,paint);
		}
	}
    /**
     * 绘制MACD柱
     */
    private void drawMacdBars(Canvas canvas, StockBar latest, StockBar prev, float x, Paint paint){
    	// Each bar runs between the MACD value and the y of zero on the same scale. The sign
    	// branch passes the smaller y as the rectangle's top, because a positive value lies above
    	// zero and a negative one lies below it.
    	if (latest.getMacd() >= 0) {
    		if (this.barWidth < 1) {
				canvas.drawLine(x, top
						+ Float.valueOf((float) (height - (latest.getMacd() - minValue) / this.valuePerPixel)),
						x,
						top
						+ Float.valueOf((float) (height - (0 - minValue) / this.valuePerPixel)),
						paint);
			} else {
				canvas.drawRect(
					x - this.barWidth / 2,
					top
					+ Float.valueOf((float) (height - (latest.getMacd() - minValue) / this.valuePerPixel)),
					x + this.barWidth / 2,
					top
					+ Float.valueOf((float) (height - (0 - minValue) / this.valuePerPixel)),
					paint);
			}
		} else {
			if (this.barWidth < 1) {
				canvas.drawLine(x, top
						+ Float.valueOf((float) (height - (0 - minValue) / this.valuePerPixel)),
						x,
						top
						+ Float.valueOf((float) (height - (latest.getMacd() - minValue) / this.valuePerPixel)),
						paint);
			} else {
				canvas.drawRect(
					x - this.barWidth / 2,
					top
					+ Float.valueOf((float) (height - (0 - minValue) / this.valuePerPixel)),
					x + this.barWidth / 2,
					top
					+ Float.valueOf((float) (height - (latest.getMacd() - minValue) / this.valuePerPixel)),
					paint);
			}
		}
    }
    
    /**
	 * KDJ线
	 */
	private void drawKdjLines(Canvas canvas, StockBar latest, float x, StockBar prev, float x1, Paint paint, int[] colors) {
		// K, D and J use colors[0], [1] and [2], so colors needs at least three entries.
		paint.setColor(colors[0]);
		canvas.drawLine(x, top
				+ Float.valueOf((float) (height - (latest.getKValue() - minValue) / valuePerPixel)),
				x1,
				top
				+ Float.valueOf((float) (height - (prev.getKValue() - minValue) / valuePerPixel)),
				paint);

		paint.setColor(colors[1]);
		canvas.drawLine(x, top
				+ Float.valueOf((float) (height - (latest.getDValue() - minValue) / valuePerPixel)),
				x1,
				top
				+ Float.valueOf((float) (height - (prev.getDValue() - minValue) / valuePerPixel)),
				paint);

		paint.setColor(colors[2]);
		canvas.drawLine(x, top
				+ Float.valueOf((float) (height - (latest.getJValue() - minValue) / valuePerPixel)),
				x1,
				top
				+ Float.valueOf((float) (height - (prev.getJValue() - minValue) / valuePerPixel)),
				paint);
	}
	
	/**
	 * 能量潮
	 */
	private void drawObvLine(Canvas canvas, StockBar latest, float x,
		StockBar prev, float x1, Paint paint) {
		paint.setColor(Color.WHITE);
		canvas.drawLine(x, top
					+ Float.valueOf((float) (height - (latest.getObv() - minValue) / valuePerPixel)),
					x1,
					top
					+ Float.valueOf((float) (height - (prev.getObv() - minValue) / valuePerPixel)),
					paint);
	}

	/**
	 * CCI线
	 */
	private void drawCciLine(Canvas canvas, StockBar latest, float x, StockBar prev, float x1, Paint paint) {
		paint.setColor(Color.WHITE);
		canvas.drawLine(x, top
				+ Float.valueOf((float) (height - (latest.getCci() - minValue) / valuePerPixel)),
				x1,
				top
				+ Float.valueOf((float) (height - (prev.getCci() - minValue) / valuePerPixel)),
				paint);
	}
    
    //绘制图形--------------------------------------------------------------------------
    public void drawChart(Canvas canvas, List seriesDatas, int sectionType, int startLoc,
    		float left, float right, float barWidth, int barInterval, Paint textPaint, 
    		Paint barPaint, StockBar latest){
    	// 参数赋值
    	this.chartType = sectionType;
    	this.barWidth = barWidth;
    	// 计算左右值
    	double[] values = {Double.MIN_VALUE, Double.MAX_VALUE};
    	// The number of bars that fit the frame; for example width 300, barInterval 2 and barWidth
    	// 4 give 300 / 6 = 50. It is passed to IndicatorUtil with startLoc.
    	int maxDisplayBars = (int) (this.width / (barInterval + barWidth));
    	// IndicatorUtil writes the visible range back into values. Index 0 becomes maxValue and
    	// index 1 becomes minValue. The initial contents are only starting values for that call.
    	IndicatorUtil.computeIndicator(this.chartType, seriesDatas, maxDisplayBars, startLoc, values);
    	this.maxValue = values[0];
    	this.minValue = values[1];
    	// 计算单位幅值
    	this.valuePerPixel = (float) ((this.maxValue - this.minValue) / this.height);
    	// 边框
        drawFrame(canvas);
    	
        // Read once per pass and shared by the lines and the legend; index i matches an
        // indicator's i-th line.
        int[] colors = ChartSettings.getInstance(context).getColors();
        
        StockBar last;
        // 画指标线
		for(int i = startLoc; left <= right  && i <= seriesDatas.size() - 1;){
            // Bar 0 pairs with itself, so its segment is flat; every other bar pairs with the one
            // before it.
            last =  i==0?(StockBar)seriesDatas.get(i) : (StockBar)seriesDatas.get(i-1);
            StockBar current = (StockBar) seriesDatas.get(i);
            // x1 = left - barInterval - barWidth is the previous bar's x, one step back.
            drawSeriesSegment(canvas, current, left, last, left - barInterval - barWidth, i,textPaint,barPaint,colors);
            left = left + barWidth + barInterval;
            i++;
		}
		
		//画标签
		Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(Integer.parseInt(context.getString(R.string.chart_text_size)));
        // The legend shows latest's values and is skipped when latest is null.
        if(latest !=null)
        	drawIndicatorLegend(canvas, latest,paint,colors);
    }
    
}
