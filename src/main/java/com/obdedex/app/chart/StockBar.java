/*
 * Holds one bar's prices, volume and turnover, plus the indicator values that
 * IndicatorUtil.calculate writes back through the setters: MA, DIF, DEA, MACD, K, D, J, WR, RSI,
 * OBV and CCI. Each indicator field stays 0 or null until computed. The range getters read fixed
 * indexes of the rsi and ma arrays, so they assume at least three RSI periods and four MA periods,
 * as in the default settings.
 */
package com.obdedex.app.chart;

import android.graphics.Color;

import java.io.Serializable;
import java.util.Arrays;

public class StockBar implements Serializable {
    /**
     * No code here assigns symbol, so toString always prints it as null.
     */
    private String symbol;
    private long openDate;
    private double preClosePrice;
    private double closePrice;
    private double highPrice;
    private double lowPrice;
    private double openPrice;
    private double volume;
    private double totalVolume;

    private double amount;
    private double totalAmount;
    private double macd;
    private double dif;
    private double dea;

    private double kValue;
    private double dValue;
    private double jValue;
    private double wr;
    /**
     * One value per configured RSI period, set by computeRsi; null until then.
     */
    private double[] rsi;
    /**
     * Boxed so a period without enough history can stay null.
     */
    private Double[] ma;
    private double obv;
    private double cci;

    public StockBar() {
    }

    /**
     * Parameters come in the order close, open, low, high, unlike the field order.
     */
    public StockBar(long openDate, double closePrice, double openPrice, double lowPrice, double highPrice) {
        this.openDate = openDate;
        this.closePrice = closePrice;
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
    }

    /**
     * Color the stock bar depending on the price comparison between open and close prices of the bar
     */
    public int getColor() {
        int barColor = Color.rgb(0, 102, 255);
        // Open above close gives blue and anything else pink, so a bar with equal open and close
        // is pink; the initial value is replaced on both branches.
        if (openPrice > closePrice) {
            barColor = Color.rgb(0, 102, 255);
        } else {
            barColor = Color.rgb(255, 51, 153);
        }

        return barColor;
    }

    public double getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(double totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public void setRsi(double[] rsi) {
        this.rsi = rsi;
    }

    public void setMa(Double[] ma) {
        this.ma = ma;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getPreClosePrice() {
        return preClosePrice;
    }

    public void setPreClosePrice(double preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public long getOpenDate() {
        return openDate;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setMacd(double macd) {
        this.macd = macd;
    }

    public Double[] getMa() {
        return ma;
    }

    public double getVolume() {
        return volume;
    }

    public void setDif(double dif) {
        this.dif = dif;
    }

    public double getMacd() {
        return macd;
    }

    public void setDea(double dea) {
        this.dea = dea;
    }

    public double getDif() {
        return dif;
    }

    public void setKValue(double kValue) {
        this.kValue = kValue;
    }

    public double getDea() {
        return dea;
    }

    public void setDValue(double dValue) {
        this.dValue = dValue;
    }

    public double getKValue() {
        return kValue;
    }

    public void setJValue(double jValue) {
        this.jValue = jValue;
    }

    public double getDValue() {
        return dValue;
    }

    public void setWr(double wr) {
        this.wr = wr;
    }

    public double getJValue() {
        return jValue;
    }

    public void setCci(double cci) {
        this.cci = cci;
    }

    public double getWr() {
        return wr;
    }

    public void setObv(double obv) {
        this.obv = obv;
    }

    public double[] getRsi() {
        return rsi;
    }

    public double getCci() {
        return cci;
    }

    @Override
    public String toString() {
        // OBV and CCI are not included.
        return "Bar [closePrice=" + closePrice + ", highPrice=" + highPrice + ", lowPrice=" + lowPrice + ", openDate="
                + openDate + ", openPrice=" + openPrice + ", symbol=" + symbol + ", preClosePrice=" + preClosePrice
                + ", volume=" + volume + ", totalVolume=" + totalVolume + ", amount=" + amount + ", totalAmount="
                + totalAmount + ", MA=" + Arrays.toString(ma) + ", MACD=" + macd + ", DIF=" + dif + ", DEA=" + dea
                + ", K=" + kValue + ", D=" + dValue + ", J=" + jValue + ", WR=" + wr + ", RSI=" + Arrays.toString(rsi)
                + "]";
    }

    public double getObv() {
        return obv;
    }

    /**
     * Cumulative amount over cumulative volume, for example 2,000,000 / 100,000 = 20; if either is
     * 0 it falls back to the previous close.
     */
    public double getAveragePrice() {
        if (totalAmount == 0 || totalVolume == 0) {
            return preClosePrice;
        }
        return totalAmount / totalVolume;
    }

    /**
     * Starts from Double.MIN_VALUE, the smallest positive double rather than the most negative, so
     * a null rsi or all-zero values return that tiny positive number; an rsi array shorter than
     * three throws ArrayIndexOutOfBoundsException.
     */
    public Double getMaxRsi() {
        double max = Double.MIN_VALUE;
        if (rsi != null) {
            if (rsi[0] > max) {
                max = rsi[0];
            }
            if (rsi[1] > max) {
                max = rsi[1];
            }
            if (rsi[2] > max) {
                max = rsi[2];
            }
        }
        return max;
    }

    /**
     * Returns Double.MAX_VALUE when rsi is null, so such a bar never lowers a range minimum.
     */
    public Double getMinRsi() {
        double min = Double.MAX_VALUE;
        if (rsi != null) {
            if (rsi[0] < min) {
                min = rsi[0];
            }
            if (rsi[1] < min) {
                min = rsi[1];
            }
            if (rsi[2] < min) {
                min = rsi[2];
            }
        }
        return min;
    }

    /**
     * Reads ma[0] to ma[3] and skips nulls, so an array shorter than four throws; if no entry
     * exceeds the start value the result is Double.MIN_VALUE. It returns a boxed Double while
     * getMinMa returns a primitive.
     */
    public Double getMaxMa() {
        double max = Double.MIN_VALUE;
        if (ma != null) {
            if (ma[0] != null && ma[0] > max) {
                max = ma[0];
            }
            if (ma[1] != null && ma[1] > max) {
                max = ma[1];
            }
            if (ma[2] != null && ma[2] > max) {
                max = ma[2];
            }
            if (ma[3] != null && ma[3] > max) {
                max = ma[3];
            }
        }
        return max;
    }

    /**
     * Returns Double.MAX_VALUE when ma is null or every entry is null.
     */
    public double getMinMa() {
        double min = Double.MAX_VALUE;
        if (ma != null) {
            if (ma[0] != null && ma[0] < min) {
                min = ma[0];
            }
            if (ma[1] != null && ma[1] < min) {
                min = ma[1];
            }
            if (ma[2] != null && ma[2] < min) {
                min = ma[2];
            }
            if (ma[3] != null && ma[3] < min) {
                min = ma[3];
            }
        }
        return min;
    }
}
