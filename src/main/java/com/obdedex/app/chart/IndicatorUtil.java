/*
 * Computes technical indicators for a list of StockBar objects, stores each result on its bar, and
 * then finds one indicator's value range over a visible window for scaling. calculate runs moving
 * averages, DIF, DEA, KDJ, RSI, WR, CCI and OBV in that order. DEA reads the DIF of the current
 * and earlier bars, and KDJ and OBV read the previous bar's own results, so each depends on
 * earlier steps or earlier bars. With overwrite set, each step recomputes only the last bar and
 * relies on the rest of the list being computed already. computeIndicator picks one range method
 * by type code, which folds the window into minAndMax[0] as maximum and minAndMax[1] as minimum
 * against values already there, so the caller seeds the array.
 */
package com.obdedex.app.chart;

import java.util.List;

public class IndicatorUtil {
    /**
     * Finds the highest high and lowest low over up to mRsvPeriod bars ending at i, stopping early
     * at the list start, and places the close within that span: high 12, low 8, close 11 gives (11
     * - 8) / (12 - 8) × 100 = 75. A window whose high equals its low returns 50 instead of
     * dividing by zero.
     */
    private static double calcRsv(StockBar bar, int i, List barList, int mRsvPeriod) {
        // RSV(n)=(C-Ln)/(Hn-Ln)×100 , C为收盘价， Ln，为最近n日最低价，Hn为最近n日最高价
        int period = mRsvPeriod;
        double min = 9.9999999E07;
        double max = -9.9999999E07;
        StockBar value;
        for (int j = 0; j < period; j++) {
            if (i - j >= 0) {
                value = (StockBar) barList.get(i - j);
            } else {
                break;
            }

            if (value.getHighPrice() > max) {
                max = value.getHighPrice();
            }

            if (value.getLowPrice() < min) {
                min = value.getLowPrice();
            }
        }

        double rsv;
        if (max == min) {
            rsv = 50;
        } else {
            rsv = (bar.getClosePrice() - min) / (max - min) * 100;
        }
        return rsv;
    }

    /**
     * Returns the largest volume in the visible window; indexes outside the list are skipped, and
     * an empty window returns the sentinel.
     */
    public static double highestVolume(List barList, int displayDataNum, int startIndex) {
        double max = -9.999999E06;
        // The window is half-open: startIndex 95 and displayDataNum 10 on a 100-bar list scans 95
        // to 99 and skips 100 to 104.
        int endIndex = startIndex + displayDataNum;
        StockBar bar;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0 || i >= barList.size()) {
                continue;
            }

            bar = (StockBar) barList.get(i);
            if (bar.getVolume() > max) {
                max = bar.getVolume();
            }
        }
        return max;
    }

    public static void computeIndicator(int indicationType, List bars,
                                        int displayDataNum, int startIndex, double[] minAndMax) {
        if (bars == null || bars.isEmpty()) {
            minAndMax[0] = 0;
            minAndMax[1] = 0;
            return;
        }

        // 1 VOL, 2 MACD, 3 KDJ, 4 RSI, 5 WR, 6 CCI, 7 OBV
        switch (indicationType) {
            case 1:
                // Volume overwrites both slots instead of folding into them: the maximum goes in
                // slot 0 and the floor is fixed at 0, whatever the caller seeded; a window with no
                // index in range puts highestVolume's negative sentinel in slot 0.
                minAndMax[0] = highestVolume(bars, displayDataNum, startIndex);
                minAndMax[1] = 0;
                break;
            case 2:
                updateMacdRange(bars, displayDataNum, startIndex, minAndMax);
                break;
            case 3:
                updateKdjRange(bars, displayDataNum, startIndex, minAndMax);
                break;
            case 4:
                updateRsiRange(bars, displayDataNum, startIndex, minAndMax);
                break;
            case 5:
                updateWrRange(bars, displayDataNum, startIndex, minAndMax);
                break;
            case 6:
                updateCciRange(bars, displayDataNum, startIndex, minAndMax);
                break;
            case 7:
                updateObvRange(bars, displayDataNum, startIndex, minAndMax);
                break;
            default:
                break;
        }
    }

    /**
     * For each period, averages the last period closes ending at position only when position >=
     * period - 1, else the sum loop runs zero times; with period 5, position 3 gets no value and
     * position 4 averages bars 0 to 4.
     */
    private static void computeMa(StockBar bar, int position, List barList, int[] interval) {
        Double[] ma = new Double[interval.length];
        for (int i = 0; i < interval.length; i++) {
            int period = interval[i];
            int intervalForThisLoop = position >= period - 1 ? period : 0;
            double priceSum = 0d;
            for (int j = 0; j < intervalForThisLoop; j++) {
                priceSum += ((StockBar) barList.get(position - j)).getClosePrice();
            }

            // A zero sum leaves the entry null rather than 0.0, and StockBar's getMaxMa and
            // getMinMa skip nulls, so bars lacking history do not drag the price range toward
            // zero.
            if (priceSum != 0) {
                ma[i] = priceSum / period;
            }
        }
        bar.setMa(ma);
    }

    public static void updateMacdRange(List barList, int displayDataNum, int startIndex, double[] minAndMax) {
        StockBar bar;
        int endIndex = startIndex + displayDataNum;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0 || i >= barList.size()) {
                continue;
            }

            bar = (StockBar) barList.get(i);
            minAndMax[0] = Math.max(Math.max(bar.getMacd(), bar.getDif()), Math.max(bar.getDea(), minAndMax[0]));
            minAndMax[1] = Math.min(Math.min(bar.getMacd(), bar.getDif()), Math.min(bar.getDea(), minAndMax[1]));
        }
    }

    /**
     * Running total: bar 0 starts at 0, a bar whose high equals its low copies the previous total,
     * a close above the previous bar's close adds this bar's volume, and any other close,
     * unchanged included, subtracts it. It reads bar i - 1's OBV, so that bar must be done first,
     * which the forward loop in calculate ensures.
     */
    public static void computeObv(List barList, int i, StockBar bar) {
        int direction = 0;
        if (i == 0) {
            bar.setObv(0d);
        } else if (bar.getHighPrice() == bar.getLowPrice()) {
            bar.setObv(((StockBar) barList.get(i - 1)).getObv());
        } else {
            if (bar.getClosePrice() > ((StockBar) barList.get(i - 1)).getClosePrice()) {
                direction = 1;
            } else {
                direction = -1;
            }
            double dayObv = ((StockBar) barList.get(i - 1)).getObv() + direction * bar.getVolume();
            bar.setObv(dayObv);
        }
    }

    /**
     * Typical price is (high + low + close) / 3; MA is the mean typical price and MD the mean
     * absolute deviation from it over up to period bars ending at i, and CCI = (TP - MA) / MD /
     * 0.015, so TP 12, MA 10, MD 1 gives about 133.3. A zero MD stores 0.
     */
    public static void computeCci(List barList, int i, StockBar bar, int period) {
        double avgTurnoverSum = 0;
        for (int k = 0; k < period; k++) {
            if (i - k >= 0) {
                StockBar d = (StockBar) barList.get(i - k);
                avgTurnoverSum += (d.getHighPrice() + d.getLowPrice() + d.getClosePrice()) / 3;
            } else {
                break;
            }
        }

        double typicalPrice = (bar.getLowPrice() + bar.getHighPrice() + bar.getClosePrice()) / 3;

        // Near the list start fewer than period bars are summed, but both averages still divide by
        // the full period.
        double MA = avgTurnoverSum / period;

        double deviationAbsSum = 0;
        for (int k = 0; k < period; k++) {
            if (i - k >= 0) {
                StockBar d = (StockBar) barList.get(i - k);
                deviationAbsSum += Math.abs(MA - (d.getHighPrice() + d.getLowPrice() + d.getClosePrice()) / 3);
            } else {
                break;
            }
        }

        double MD = deviationAbsSum / period;
        if (MD == 0) {
            bar.setCci(MD);
        } else {
            double cci = ((typicalPrice - MA) / MD) / 0.015;
            bar.setCci(cci);
        }
    }

    /**
     * Calculates all indicators of the bars
     *
     * @param overwrite true to recalculate only the last bar
     */
    public static void calculate(boolean overwrite, List barList, ChartSettings pSettings) {
        // In overwrite mode the list must be non-empty, because the MA, KDJ and OBV steps read the
        // bar at size - 1 directly.
        int size = barList.size();
        // 移动平均线 Moving Average
        int[] maInterval = pSettings.getMaIntervals();
        if (overwrite) {
            StockBar bar = (StockBar) barList.get(size - 1);
            computeMa(bar, size - 1, barList, maInterval);
        } else {
            for (int i = 0; i < size; i++) {
                StockBar bar = (StockBar) barList.get(i);
                computeMa(bar, i, barList, maInterval);
            }
        }

        // 指数平滑异同平均 Moving Average Convergence and Divergence
        int[] macdInterval = pSettings.getMacdIntervals();

        // 计算DIF
        int macdOffset = pSettings.getMaxMacdInterval();
        // Walks from the newest bar down to index macdOffset (26 by default), so bars below it
        // keep whatever DIF they held; with overwrite only the newest bar is done, and nothing
        // runs when the list has macdOffset bars or fewer.
        for (int i = barList.size() - 1; i >= macdOffset; i--) {// 从后往前遍历
            StockBar bar = (StockBar) barList.get(i);
            computeDif(bar, i, barList, macdInterval);
            if (overwrite) {
                break;
            }
        }

        // 计算DEA
        for (int i = barList.size() - 1; i >= macdOffset; i--) {
            // Runs after the DIF loop because DEA averages the DIF of this bar and up to index[2]
            // - 1 earlier ones.
            StockBar bar = (StockBar) barList.get(i);
            computeDea(bar, i, barList, macdInterval);
            if (overwrite) {
                break;
            }
        }

        // 随机指标 Stochastic Oscillator Indicator
        int[] kdjInterval = pSettings.getKdjIntervals();
        // In full mode KDJ must go oldest to newest, since each bar smooths from the previous
        // bar's K and D.
        if (!overwrite) {
            for (int i = 0; i < size; i++) {
                StockBar kdjbars = (StockBar) barList.get(i);
                computeKdj(kdjbars, i, barList, kdjInterval);
            }
        } else {
            StockBar bar = (StockBar) barList.get(size - 1);
            computeKdj(bar, size - 1, barList, kdjInterval);
        }

        // 相对强弱指标 Relative Strength Index
        int[] rsiInterval = pSettings.getRsiIntervals();
        // Stops at index 1 because each change compares bar i with bar i - 1; bar 0 is never given
        // an RSI array.
        for (int i = barList.size() - 1; i > 0; i--) {
            StockBar bar = (StockBar) barList.get(i);
            computeRsi(bar, i, barList, rsiInterval);
            if (overwrite) {
                break;
            }
        }

        // 威廉指标 Williams Overbought/Oversold Index, Williams %R
        int wrInterval = pSettings.getWrInterval();
        // The condition limits WR to bars with index of at least wrInterval; with 10, bars 0 to 9
        // keep their old WR.
        for (int i = barList.size() - 1; i > wrInterval - 1; i--) {
            StockBar bar = (StockBar) barList.get(i);
            computeWr(bar, i, barList, wrInterval);
            if (overwrite) {
                break;
            }
        }

        // 顺势指标Commodity Channel Index
        int cciInterval = pSettings.getCciInterval();
        for (int i = barList.size() - 1; i > 0; i--) {
            StockBar bar = (StockBar) barList.get(i);
            computeCci(barList, i, bar, cciInterval);
            if (overwrite) {
                break;
            }
        }

        // On Balance Vol
        if (overwrite) {
            StockBar bar = (StockBar) barList.get(barList.size() - 1);
            computeObv(barList, barList.size() - 1, bar);
        } else {
            for (int i = 0; i <= barList.size() - 1; i++) {
                StockBar bar = (StockBar) barList.get(i);
                computeObv(barList, i, bar);
            }
        }
    }

    /**
     * Scans up to period bars ending at i, fewer near the list start: high 20, low 10, close 12
     * gives (20 - 12) / 10 × 100 = 80. A flat window stores 0 instead of dividing by zero.
     */
    private static void computeWr(StockBar bar, int i, List barList, int period) {
        // 公式：＝ （Hn—C) ÷ (Hn—Ln) × 100%
        double highestHighPrice = -9.9999999E07;
        double lowestLowPrice = 9.9999999E07;
        StockBar value;
        for (int j = 0; j < period; j++) {
            if (i - j >= 0) {
                value = (StockBar) barList.get(i - j);
            } else {
                break;
            }

            if (value.getHighPrice() > highestHighPrice) {
                highestHighPrice = value.getHighPrice();
            }

            if (value.getLowPrice() < lowestLowPrice) {
                lowestLowPrice = value.getLowPrice();
            }
        }

        double wr;
        if (highestHighPrice == lowestLowPrice) {
            wr = 0d;
        } else {
            wr = (highestHighPrice - bar.getClosePrice()) / (highestHighPrice - lowestLowPrice) * 100;
        }

        bar.setWr(wr);
    }

    private static void computeKdj(StockBar bar, int i, List barList, int[] period) {
        /*
         * 计算 RSV , 然后 K = RSV(n,d1), D = K(d2), J = 3K-2D
         * RSV(n) = （收盘价 - 最近n周期最低价）/ (最近n周期最高价 - 最近n周期最低价) × 100
         */

        int rsvPeriod = period[0];// 默认n = 9
        // Runs only from index rsvPeriod - 1 on; with rsvPeriod of at least 2 this guarantees bar
        // i - 1 exists for the previous K and D.
        if (i >= rsvPeriod - 1 && i < barList.size()) {
            double RSV = calcRsv(bar, i, barList, rsvPeriod);// 计算RSV
            double lastK = ((StockBar) barList.get(i - 1)).getKValue();
            double lastD = ((StockBar) barList.get(i - 1)).getDValue();

            // A previous K or D of exactly 0, which is also what a never-computed bar holds, is
            // replaced by 50, so the first computed bar starts from 50.
            if (lastD == 0) {
                lastD = 50d;// 使用50作为默认平滑，也就是第一天的平滑因子
            }

            if (lastK == 0) {
                lastK = 50d;
            }

            double d1 = period[1];// 默认d1 = 3
            double d2 = period[2];// 默认d2 = 3

            // The weight 2 is fixed, so K and D are weighted averages of old and new only when d1
            // and d2 are 3. Example: lastK 50, RSV 80 gives K = 180 / 3 = 60; lastD 50 then gives
            // D = 160 / 3 ≈ 53.33 and J = 180 - 106.67 ≈ 73.33.
            double k = 2 * lastK + RSV;
            k = k / (d1 + 0.0);

            double d = 2 * lastD + k;
            d = d / (d2 + 0.0);

            double j = 3d * k - 2d * d;

            bar.setKValue(k);
            bar.setDValue(d);
            bar.setJValue(j);
        }
    }

    public static void updateKdjRange(List barList, int displayDataNum, int startIndex, double[] minAndMax) {
        int endIndex = startIndex + displayDataNum;
        StockBar bar;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0 || i >= barList.size()) {
                continue;
            }

            bar = (StockBar) barList.get(i);
            minAndMax[0] = Math.max(Math.max(bar.getKValue(), bar.getDValue()), Math.max(bar.getJValue(), minAndMax[0]));
            minAndMax[1] = Math.min(Math.min(bar.getKValue(), bar.getDValue()), Math.min(bar.getJValue(), minAndMax[1]));
        }
    }

    /**
     * For each period p, sums gains and losses of the last p close-to-close changes ending at bar
     * i, which needs i >= p; before that both sums stay 0 and the result is 50. Gain 6 and loss 2
     * give 100 - 100 / 4 = 75; zero loss with a gain makes the ratio infinite and gives 100, zero
     * gain gives 0.
     */
    private static void computeRsi(StockBar bar, int i, List barList, int[] period) {

        double[] rsi = new double[period.length];
        for (int index = 0; index < period.length; index++) {
            int p = period[index];
            int countP = 0;
            if (i >= p) {
                countP = p;
            }
            double max = 0;
            double min = 0;

            for (int j = 0; j < countP; j++) {
                StockBar recentBar = (StockBar) barList.get(i - j);
                StockBar previousBar = (StockBar) barList.get(i - j - 1);
                if (j < p && countP >= p) {
                    if (recentBar.getClosePrice() > previousBar.getClosePrice()) {
                        max += recentBar.getClosePrice() - previousBar.getClosePrice();
                    } else {
                        min += previousBar.getClosePrice() - recentBar.getClosePrice();
                    }
                }
            }

            if (max == min) {
                rsi[index] = 50;// 涨跌总和相等时（包括数据不足时）显示50
            } else {
                rsi[index] = 100 - (100 / (1 + max / min));
            }
        }
        bar.setRsi(rsi);
    }

    public static void updateRsiRange(List barList, int displayDataNum, int startIndex, double[] minAndMax) {
        
        int endIndex = startIndex + displayDataNum;
        StockBar bar;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0 || i >= barList.size()) {
                continue;
            }

            bar = (StockBar) barList.get(i);
            minAndMax[0] = Math.max(bar.getMaxRsi(), minAndMax[0]);
            minAndMax[1] = Math.min(bar.getMinRsi(), minAndMax[1]);
        }
    }
   
    /**
     * Linearly weighted average of DIF over n = index[2] bars: the current bar weighs n, the one
     * before n - 1, down to 1, all over n(n + 1) / 2. With n = 9 the total is 45, so the current
     * DIF carries 9/45. Near the list start missing terms are dropped but the divisor stays the
     * same.
     */
    private static void computeDea(StockBar bar, int i, List barList, int[] index) {
        int weightTotal = index[2] * (index[2] + 1) / 2;
        double dea = bar.getDif() * index[2] / weightTotal;
        for (int j = 1; j < index[2]; j++) {
            if (i - j >= 0) {
                StockBar day = (StockBar) barList.get(i - j);
                dea += day.getDif() * (index[2] - j) / weightTotal;
            } else {
                break;
            }
        }

        bar.setDea(dea);
        // The histogram value is twice the gap between DIF and the DEA just stored, so it must
        // follow setDea.
        bar.setMacd(2d * (bar.getDif() - bar.getDea()));
    }

    public static void updateCciRange(List barList, int displayDataNum, int startIndex, double[] minAndMax) {
        int endIndex = startIndex + displayDataNum;
        StockBar bar;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0 || i >= barList.size()) {
                continue;
            }

            bar = (StockBar) barList.get(i);
            minAndMax[0] = Math.max(bar.getCci(), minAndMax[0]);
            minAndMax[1] = Math.min(bar.getCci(), minAndMax[1]);
        }
    }

    /**
     * Builds two linearly weighted averages of closes, over p[0] and p[1] bars, in one backward
     * pass of max(p[0], p[1]) - 1 steps; the bar j back weighs (p - j) / (p(p + 1) / 2) in each
     * average and drops out of one once j reaches its p. With 12 and 26 the totals are 78 and 351,
     * and DIF is the first average minus the second.
     */
    private static void computeDif(StockBar bar, int i, List barList, int[] p) {
        int wtD = p[0] * (p[0] + 1) / 2;
        int wtE = p[1] * (p[1] + 1) / 2;
        double Dd = bar.getClosePrice() * p[0] / wtD;
        double De = bar.getClosePrice() * p[1] / wtE;
        int loopLen = Math.max(p[0], p[1]);
        for (int j = 1; j < loopLen; j++) {
            if (i - j >= 0) {
                StockBar day = (StockBar) barList.get(i - j);
                if (j < p[0]) {
                    Dd += day.getClosePrice() * (p[0] - j) / wtD;
                }
                if (j < p[1]) {
                    De += day.getClosePrice() * (p[1] - j) / wtE;
                }
            } else {
                break;
            }
        }
        double dif = Dd - De;
        bar.setDif(dif);
    }

    public static void updateObvRange(List barList, int displayDataNum, int startIndex, double[] minAndMax) {
        int endIndex = startIndex + displayDataNum;
        StockBar bar;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0 || i >= barList.size()) {
                continue;
            }

            bar = (StockBar) barList.get(i);
            minAndMax[0] = Math.max(bar.getObv(), minAndMax[0]);
            minAndMax[1] = Math.min(bar.getObv(), minAndMax[1]);
        }
    }

    public static void updateWrRange(List barList, int displayDataNum, int startIndex, double[] minAndMax) {
        int endIndex = startIndex + displayDataNum;
        StockBar bar;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < 0 || i >= barList.size()) {
                continue;
            }

            bar = (StockBar) barList.get(i);
            if (bar.getWr() > minAndMax[0]) {
                minAndMax[0] = bar.getWr();
            }

            if (bar.getWr() < minAndMax[1]) {
                minAndMax[1] = bar.getWr();
            }
        }
    }
}
