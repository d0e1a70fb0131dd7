/*
 * Groups a product symbol with an array of listing prices and an array of listing lot numbers. The
 * constructor, setters and getters store and return the array references as given, and toString
 * prints both arrays through Arrays.toString.
 */
package com.obdedex.z5.app.model;

import java.util.Arrays;

/**
 * 
 * 上架信息
 * 
 *
 */
public class ListingPrice {

	// 产品symbol
	private String symbol ;
	
	// 上架价格
	private double[] listingPrice ;
	
	// 上架批号
	private int[] listingLots ;
	
	public ListingPrice(){ }

	/**
	 * The arrays are assigned as passed, so later changes by the caller show through here; nothing
	 * checks that the two lengths agree.
	 */
	public ListingPrice(String symbol, double[] listingPrice, int[] listingLots) {
		super();
		this.listingLots  = listingLots;
		this.symbol       = symbol;
		this.listingPrice = listingPrice;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setListingPrice(double[] listingPrice) {
		this.listingPrice = listingPrice;
	}

	public void setListingLots(int[] listingLots) {
		this.listingLots = listingLots;
	}

	public double[] getListingPrice() {
		return listingPrice;
	}

	public int[] getListingLots() {
		return listingLots;
	}

	public String getSymbol() {
		return symbol;
	}

	@Override
	public String toString() {
		return "ListingPrice [symbol=" + symbol + ", listingPrice="
				+ Arrays.toString(listingPrice) + ", listingLots="
				+ Arrays.toString(listingLots) + "]";
	}
}
