/*
 * Carries one product's market quote, including prices, limits, volume, depth levels and history,
 * and derives the display strings and coloured spans shown for it. Each formatter reads only the
 * stored fields, so its output reflects whatever the setters last wrote. Colours come from
 * AppConfig's rise, fall and flat values, chosen by comparing a price or difference against
 * previousClose. The two depth methods read volumeLevels at indices 0 to 2 and 5 to 7. The class
 * also serves as a Comparator over Quote objects keyed on sortKey.
 */
package com.obdedex.z5.app.model;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.parse.NumberFormatter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Quote implements Serializable,Comparator{

	private String symbol;
	private long launchDate;
	private String name;
	private int productId;
	/**
	 * Number of decimal places used by formatLastPrice, formatChange and the high, low, open and
	 * previous-close texts.
	 */
	private int decimals;
	private double lastPrice;
	private double open;
	private int count;
	/**
	 * Ordering key read by compareBySortKey and so by compare.
	 */
	private int sortKey;
	private String categoryName;
	private long timestamp;
	private int buyCount;
	private int sellCount;
	private double lowerLimit;
	private double upperLimit;
	private double previousClose;
	private double askPrice;
	private double limitDownPrice;
	private int volume;
	private int tradeCycleLimitType;
	private double high;
	private double low;
	private List details;
	private double[] priceSeries;
	/**
	 * Depth volumes; the depth methods read indices 0..2 and 5..7, so an array shorter than eight
	 * throws ArrayIndexOutOfBoundsException and a null array throws NullPointerException.
	 */
	private int[] volumeLevels;
	private int categoryId;
	/**
	 * Private and written only by updateTrendColor, which both stores and returns it.
	 */
	private int trendColor;
	private boolean collected;
	private int circulation;
	/**
	 * May stay null; getHistory then hands out an empty list instead.
	 */
	private ArrayList history;
	private boolean favorite;
	private double totalAmount;
	private String nameAbbreviation;
	private double bidPrice;
	private double limitUpPrice;
	public double getChangeRatio() {
		// A fraction, not a percent: lastPrice 10.5 over previousClose 10 gives 0.05; a zero
		// previousClose returns 0 instead of dividing.
		return ((previousClose != 0) ? (lastPrice - previousClose) / (previousClose+0) : 0);
	}

	/**
	 * Turnover rate, volume over circulation, e.g. 500 over 20 gives 25.0; returns 0 when circulation is 0.
	 */
	public double getTurnoverRate() {
		// Double.valueOf makes the division floating-point, so 7 over 2 gives 3.5 rather than the
		// integer 3.
		return ((circulation != 0) ? (Double.valueOf(volume)/circulation) : 0);
	}
	/**
	 * Returns (sum of levels 5..7 minus sum of levels 0..2) over their total as a 2-place percent,
	 * e.g. 300 and 100 give 0.5. A positive difference gets the rise colour; zero or negative gets
	 * the fall colour.
	 */
	public SpannableString buildDepthImbalance(){
		
		double buyVolume2 = 0;
		double sellVolume2 = 0;
		int sellIndex = 5;
		// levels 5..7 are summed against levels 0..2
		for(int buyIndex=0;buyIndex<3;buyIndex++){
			buyVolume2 += volumeLevels[sellIndex];
			sellVolume2 += volumeLevels[buyIndex];
			sellIndex++;
		}
		SpannableString sb = null;
		// Testing the total before dividing keeps the ratio from becoming NaN when all six levels
		// are 0; that case returns an uncoloured --.
		if(buyVolume2+sellVolume2 == 0){
			sb = new SpannableString("--");
		} else {
			String s2 = NumberFormatter.formatPercent((buyVolume2- sellVolume2)/(buyVolume2+sellVolume2+0), 2);
			sb = new SpannableString(s2);
			if (((buyVolume2- sellVolume2) > 0))
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorRise), 0, s2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			else
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFall), 0, s2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return sb;
	}
	/**
	 * Same two sums as buildDepthImbalance, but as ints, showing their raw difference instead of a
	 * ratio; a zero difference gives an uncoloured --, positive is coloured rise and negative
	 * fall.
	 */
	public SpannableString buildDepthDifference(){
		
		int buyVolume2 = 0;
		int sellVolume2 = 0;
		int sellIndex = 5;
		for(int buyIndex=0;buyIndex<3;buyIndex++){
			buyVolume2 += volumeLevels[sellIndex];
			sellVolume2 += volumeLevels[buyIndex];
			sellIndex++;
		}
		SpannableString sb = null;
		if(buyVolume2- sellVolume2 == 0){
			sb = new SpannableString("--");
		} else {
			String s2;
			// abs lets large negative differences scale too: 25000 becomes formatDecimal(2.5, 2)
			// plus 万, -30000 becomes formatDecimal(-3.0, 2) plus 万, while -800 prints as -800.
			if (Math.abs(buyVolume2- sellVolume2) > 10000){
				s2 = NumberFormatter.formatDecimal(((buyVolume2- sellVolume2)/10000.0),2) + "万";
			} else {
				s2=""+(buyVolume2- sellVolume2);
			}
			sb = new SpannableString(s2);
			if (((buyVolume2- sellVolume2) > 0))
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorRise), 0, s2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			else
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFall), 0, s2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return sb;
	}
	
	/**
	 * Above 10000, e.g. 35000 becomes formatDecimal(3.5, 2) plus 万; 10000 or less prints as the
	 * bare integer.
	 */
	public String formatCirculation(){
		String s;
		if(circulation > 10000){
			s = NumberFormatter.formatDecimal(circulation / 10000D,2) + "万";
		} else {
			s = "" + circulation;
		}
		return s;
	}

	/**
	 * Market value is circulation times lastPrice; scaled to 万 above 10000, dashed when either factor
	 * is 0, otherwise printed unformatted.
	 */
	public String formatMarketValue(){
		String s;
		// circulation is widened to double in the product, so the multiply cannot overflow int.
		if (circulation * lastPrice > 10000) {
			s = NumberFormatter.formatDecimal((circulation * lastPrice) / 10000D, 2) + "万";
		} else {
			if (lastPrice == 0 || circulation == 0)
				s = "--";
			else
				s = "" + circulation * lastPrice;
		}
		return s;
	}

	/**
	 * (high − low) over previousClose as a 2-place percent, e.g. high 11, low 9 and previousClose
	 * 10 give 0.2. Returns -- when lastPrice or previousClose is 0 or high equals low.
	 */
	public String formatAmplitude(){
		String s;
		if (lastPrice == 0  || previousClose == 0||high == low){
			 s = "--";
		} else {
			s = NumberFormatter.formatPercent((high - low)/((previousClose+0)), 2);
		}
		return s;
	}
	
	/**
	 * Above 10000 the amount is divided by 10000 with 万 appended, e.g. 52000 becomes
	 * formatDecimal(5.2, 2) plus 万; otherwise the amount itself is printed to 2 places.
	 */
	public String formatTotalAmount(){
		String s;
		if(totalAmount > 10000){
			s = NumberFormatter.formatDecimal(totalAmount / 10000D,2) + "万";
		} else {
			s = NumberFormatter.formatDecimal(totalAmount,2);
		}
		return s;
	}

	/**
	 * Ascending by sortKey; equal keys compare as 0.
	 */
	public int compareBySortKey(Quote t1, Quote t2){

		return (t1.sortKey > t2.sortKey) ? 1 : (t1.sortKey == t2.sortKey) ? 0 : (-1);
	}
	

	/**
	 * Signed change at this quote's own decimals, so a fall keeps its minus sign.
	 */
	public String formatChange(){
		double change = lastPrice - previousClose;
		return NumberFormatter.formatDecimal(change,decimals);
	}

	public String formatChangePercent(){
		// The % suffix in the DecimalFormat pattern multiplies by 100, so a ratio of 0.05 prints
		// as 5.00%.
		return new DecimalFormat("#0.00%").format((lastPrice - previousClose)/(previousClose+0));
	}

	public String formatLastPrice(){
		// A lastPrice of exactly 0 is shown as -- rather than as a zero price.
		return (lastPrice == 0) ? "--" : NumberFormatter.formatDecimal(lastPrice, decimals);
	}

	public Quote() {
	}

	/**
	 * closePrice is stored as previousClose, the baseline for every change, ratio and colour
	 * computed here.
	 */
	public Quote(double lastPrice,double open,double low,double high,double closePrice,int decimals,long timestamp) {
		this.high = high;
		this.low = low;
		this.open = open;
		this.previousClose = closePrice;
		this.decimals = decimals;
		this.lastPrice = lastPrice;
		this.timestamp = timestamp;
	}
	/**
	 * The span starts at offset 3, past the three-character prefix 最高:, so only the number is
	 * coloured: rise when high is above previousClose, fall when below, flat when equal. A zero
	 * high gives an uncoloured placeholder.
	 */
	public SpannableString buildHighText(){
		SpannableString sb;
		if(high==0){
			 sb = new SpannableString("最高:--");
		} else {
			String s1 = "最高:"+NumberFormatter.formatDecimal(high, decimals);
			 sb = new SpannableString(s1);
			if (high>previousClose){
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorRise), 3, s1.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			}else if(high<previousClose){
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFall), 3, s1.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			}else{
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFlat), 3, s1.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return sb;
	}

	/**
	 * Mirrors buildHighText for low, with the same offset-3 span and three-way comparison against
	 * previousClose.
	 */
	public SpannableString buildLowText(){
		SpannableString sb;
		if(low==0){
			 sb = new SpannableString("最低："+"--");
		} else {
			String s = "最低:"+NumberFormatter.formatDecimal(low, decimals);
			 sb = new SpannableString(s);
			if (low>previousClose){
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorRise), 3, s.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			} else if (low<previousClose){
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFall), 3, s.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			} else{
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFlat), 3, s.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return sb;
	}
	public String formatPreCloseText(){
		// Returns plain text without colour; a zero previousClose shows --.
		return  (previousClose==0 ? "昨收:--":"昨收:"+NumberFormatter.formatDecimal(previousClose, decimals));
	}

	/**
	 * Same three-way colouring of open against previousClose; the prefix 开仓: is also three
	 * characters, so the span starts at 3.
	 */
	public SpannableString buildOpenText(){
		SpannableString sb;
		if(open==0){
			sb = new SpannableString("开仓:"+"--");
		} else {
			String s2 = "开仓:"+NumberFormatter.formatDecimal(open, decimals);
			sb = new SpannableString(s2);
			if (open > previousClose)
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorRise), 3, s2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
					else if (open<previousClose) {
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFall), 3, s2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			} else
				sb.setSpan(new ForegroundColorSpan(AppConfig.colorFlat), 3, s2.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return sb;
	}

	/**
	 * Picks rise, fall or flat by the sign of lastPrice − previousClose, stores it in trendColor
	 * and returns it.
	 */
	public int updateTrendColor(){
		double x = lastPrice - previousClose;
		if(x > 0){
			trendColor = AppConfig.colorRise ;
		}else if(x < 0){
			trendColor = AppConfig.colorFall;
		}else {
			trendColor = AppConfig.colorFlat;
		}
		return trendColor;
	}

	public void setLimitUpPrice(double limitUpPrice) {
		this.limitUpPrice = limitUpPrice;
	}

	public boolean getFavorite() {
		return favorite;
	}
	public ArrayList getHistory() {
		// A null history yields a new empty list on each call; the list is not stored, so adding
		// to it does not change the quote.
		return (history != null) ? history : new ArrayList();
	}

	public void setHistory(ArrayList history) {
		this.history = history;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setLaunchDate(long launchDate) {
		this.launchDate = launchDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setDecimals(int decimals) {
		this.decimals = decimals;
	}

	public void setLastPrice(double lastPrice) {
		this.lastPrice = lastPrice;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public void setSellCount(int sellCount) {
		this.sellCount = sellCount;
	}

	public void setLowerLimit(double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public void setUpperLimit(double upperLimit) {
		this.upperLimit = upperLimit;
	}

	public void setPreviousClose(double previousClose) {
		this.previousClose = previousClose;
	}

	public void setAskPrice(double askPrice) {
		this.askPrice = askPrice;
	}

	public void setLimitDownPrice(double limitDownPrice) {
		this.limitDownPrice = limitDownPrice;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setTradeCycleLimitType(int tradeCycleLimitType) {
		this.tradeCycleLimitType = tradeCycleLimitType;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public List getDetails() {
		return details;
	}

	public void setDetails(List details) {
		this.details = details;
	}

	public double[] getPriceSeries() {
		return priceSeries;
	}

	public void setPriceSeries(double[] priceSeries) {
		this.priceSeries = priceSeries;
	}

	/**
	 * Returns the stored array itself, so writes by the caller change this quote's depth data.
	 */
	public int[] getVolumeLevels() {
		return volumeLevels;
	}

	public void setVolumeLevels(int[] volumeLevels) {
		this.volumeLevels = volumeLevels;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public void setCirculation(int circulation) {
		this.circulation = circulation;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getName() {
		return name;
	}

	public int getProductId() {
		return productId;
	}

	public int getDecimals() {
		return decimals;
	}

	public double getLastPrice() {
		return lastPrice;
	}

	public double getPreviousClose() {
		return previousClose;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public int getSellCount() {
		return sellCount;
	}


	public boolean getCollected(){
		return collected;
	}

	public int getTradeCycleLimitType() {
		return tradeCycleLimitType;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getLimitUpPrice() {
		return limitUpPrice;
	}
	

	public int getCirculation() {
		return circulation;
	}

	public String getNameAbbreviation() {
		return nameAbbreviation;
	}

	public void setNameAbbreviation(String nameAbbreviation) {
		this.nameAbbreviation = nameAbbreviation;
	}

	public double getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(double bidPrice) {
		this.bidPrice = bidPrice;
	}

	public double getLimitDownPrice() {
		return limitDownPrice;
	}

	public double getAskPrice() {
		return askPrice;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getVolume() {
		return volume;
	}

	public int getCount() {
		return count;
	}
	
	/**
	 * Casts both arguments to Quote, so non-Quote elements throw ClassCastException; the instance
	 * it is called on plays no part in the result.
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareBySortKey((Quote) obj1, (Quote) obj2);
	}
}
