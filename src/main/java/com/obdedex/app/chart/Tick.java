/*
 * Holds one quote snapshot for a symbol: the last price and tick volume, the previous close, open,
 * high and low, listing prices and lots, daily totals, and inner and outer disc counts. The
 * constructor sets every value and getters read them; the class has no setters. clone returns a
 * shallow copy.
 */
package com.obdedex.app.chart;

import java.util.Arrays;

public class Tick implements Cloneable {
    
	private String symbol;
    private long time;//时间点
    private double price;//价格
    private int volume;//tick成交量
    private double preClosePrice;//昨收
    private double openPrice;	//今开
    private double highPrice;//最高
    private double lowPrice;//最低
    private double[] listingPrices;//报价
    private int[] listingLots;	//委托量
    private int totalVolume;//当日总成交量
    private int circulation;//流通量
    private double totalAmount;//成交金额
    private int preVolume;//昨总
    private int innerDisc;
    private int outerDisc;
    private int quoteDiscType;

    
    public Tick(String symbol,long time, double price, int volume, double preClosePrice, double openPrice, double highPrice, double lowPrice, double[] listingPrices, int[] listingLots, int totalVolume, double totalAmount, int circulation, int preVolume, int innerDisc, int outerDisc, int quoteDiscType) {
    	// The parameter list puts totalAmount before circulation, unlike the field order, so
    	// callers must follow the parameter order. The two arrays are stored as given, not copied.
    	this.symbol = symbol;
        this.time = time;
        this.price = price;
        this.volume = volume;
        this.preClosePrice = preClosePrice;
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.listingPrices = listingPrices;
        this.listingLots = listingLots;
        this.totalVolume = totalVolume;
        this.circulation = circulation;
        this.totalAmount = totalAmount;
        this.preVolume = preVolume;
        this.innerDisc = innerDisc;
        this.outerDisc = outerDisc;
        this.quoteDiscType = quoteDiscType;
    }

    public int getPreVolume(){
    	return preVolume;
    }
    
    public int getTotalVolume(){
    	return totalVolume;
    }
    
    public int getCirculation(){
    	return circulation;
    }
    
    @Override
    public Object clone(){
    	// super.clone copies field by field, so the listing arrays are shared with the original.
    	// Because the class implements Cloneable, the catch is not reached; if it were, null would
    	// be returned.
    	Tick tick = null;
    	try{
    		tick = (Tick)super.clone();
    	}catch(CloneNotSupportedException e){
    		e.printStackTrace();
    	}
    	return tick;
    }
    
    /**
     * Returns the stored array itself, so writing into it changes this tick and any clone of it.
     */
    public double[] getListingPrices(){
    	return listingPrices;
    }
    
    public int[] getListingLots(){
    	return listingLots;
    }
    
    public String getSymbol() {
		return symbol;
	}

	public long getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public int getVolume() {
        return volume;
    }

    public double getPreClosePrice() {
        return preClosePrice;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }
    
    public double getTotalAmount(){
    	return totalAmount;
    }

	public int getInnerDisc() {
		return innerDisc;
	}

	public int getOuterDisc() {
		return outerDisc;
	}

	public int getQuoteDiscType() {
		return quoteDiscType;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the listing arrays element by element, or null when an array is
		// null.
		return "Tick [symbol=" + symbol + ", time=" + time + ", price="
				+ price + ", volume=" + volume + ", preClosePrice="
				+ preClosePrice + ", openPrice=" + openPrice + ", highPrice="
				+ highPrice + ", lowPrice=" + lowPrice + ", totalVolume="
				+ totalVolume + ", circulation=" + circulation
				+ ", listingPrice=" + Arrays.toString(listingPrices)
				+ ", listingLots=" + Arrays.toString(listingLots)
				+ ", preVolume=" + preVolume + ", totalAmount=" + totalAmount
				+ ", innerDisc=" + innerDisc + ", outerDisc=" + outerDisc
				+ ", quoteDiscType=" + quoteDiscType + "]";
	}
}
