/*
 * Keeps the chart's indicator periods in memory, loaded once from the private "IndicationSetting"
 * preferences file when the single instance is built. The interval setters change only the
 * in-memory values, so saveSettings must be called for a change to outlive the process. The
 * show-MA flag and the indicator type instead go straight to preferences on every set and get.
 * Multi-period settings are stored as comma-separated strings and parsed to int arrays. The array
 * getters hand out copies, so callers cannot alter the stored arrays through them.
 */
package com.obdedex.app.chart;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

public class ChartSettings {
    /**
     * Created on the first getInstance call and reused afterwards; the Context passed on later
     * calls is ignored.
     */
    private static ChartSettings instance;
    private SharedPreferences prefs;

    private int bollInterval;
    private int cciInterval;
    private int wrInterval;

    private int[] kdjIntervals;
    private int[] rsiIntervals;
    private int[] macdIntervals;
    private int[] maIntervals;

    public boolean visible = false;
    private boolean active = false;
    
    /**
     * Five opaque ARGB colours (alpha byte 0xFF); getColors returns a copy.
     */
    private int[] colors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FF00, 0xFF888888 };
    private ChartSettings(Context context) {
        prefs = context.getSharedPreferences("IndicationSetting", Context.MODE_PRIVATE);
        loadSettings();
    }

    public static ChartSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ChartSettings(context);
        }

        return instance;
    }

    /**
     * Splits on commas and parses each part, so "9,3,3" becomes {9, 3, 3}; a non-numeric or empty
     * part makes Integer.parseInt throw NumberFormatException, which would surface from
     * loadSettings inside the constructor.
     */
    private int[] stringToIntArray(String intervalsInStr) {
        String[] parts = intervalsInStr.split(",");
        int[] interval = new int[parts.length];
        for (int i = 0; i < interval.length; i++) {
            interval[i] = Integer.parseInt(parts[i]);
        }
        return interval;
    }

    /**
     * Appends each value plus a comma, then drops the last character, so {12, 26, 9} becomes
     * "12,26,9"; an empty array leaves nothing to drop and deleteCharAt(-1) throws.
     */
    private String intArrayToString(int[] intervals) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intervals.length; i++) {
            int in = intervals[i];
            sb.append(in);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private void loadSettings() {
        // The string defaults apply only when a key is absent; a stored value is parsed as it is.
        String intervalsInStr = prefs.getString("MAInterval", "5,10,15,20");
        maIntervals = stringToIntArray(intervalsInStr);

        intervalsInStr = prefs.getString("RSIInterval", "6,12,24");
        rsiIntervals = stringToIntArray(intervalsInStr);

        wrInterval = prefs.getInt("WRInterval", 10);

        intervalsInStr = prefs.getString("KDJInterval", "9,3,3");
        kdjIntervals = stringToIntArray(intervalsInStr);

        intervalsInStr = prefs.getString("MACDInterval", "12,26,9");
        macdIntervals = stringToIntArray(intervalsInStr);

        cciInterval = prefs.getInt("CCIInterval", 5);
        bollInterval = prefs.getInt("BOLLInterval", 5);
    }

    /**
     * Each key is written through its own editor and committed synchronously, so this makes seven
     * blocking writes in sequence, and keys written before a failed commit stay saved.
     */
    public void saveSettings() {
        prefs.edit().putString("MACDInterval", intArrayToString(macdIntervals)).commit();
        prefs.edit().putString("KDJInterval", intArrayToString(kdjIntervals)).commit();
        prefs.edit().putString("RSIInterval", intArrayToString(rsiIntervals)).commit();
        prefs.edit().putString("MAInterval", intArrayToString(maIntervals)).commit();

        prefs.edit().putInt("WRInterval", wrInterval).commit();
        prefs.edit().putInt("CCIInterval", cciInterval).commit();
        prefs.edit().putInt("BOLLInterval", bollInterval).commit();
    }

    public void setWrInterval(int wrInterval) {
        this.wrInterval = wrInterval;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMaIntervals(int[] maIntervals) {
        this.maIntervals = maIntervals;
    }

    public void setCciInterval(int cciInterval) {
        this.cciInterval = cciInterval;
    }

    /**
     * Writes through to preferences at once instead of waiting for saveSettings.
     */
    public void setShowMa(boolean b) {
        prefs.edit().putBoolean("showMA", b).commit();
    }

    public void setRsiIntervals(int[] rsiIntervals) {
        this.rsiIntervals = rsiIntervals;
    }

    public boolean isActive() {
        return active;
    }

    public void setIndicationType(int indicationType) {
        prefs.edit().putInt("indicationType", indicationType).commit();
    }

    public void setKdjIntervals(int[] kdjIntervals) {
        this.kdjIntervals = kdjIntervals;
    }

    public int[] getMaIntervals() {
        return Arrays.copyOf(maIntervals, maIntervals.length);
    }

    public void setMacdIntervals(int[] macdIntervals) {
        this.macdIntervals = macdIntervals;
    }

    public int[] getRsiIntervals() {
        return Arrays.copyOf(rsiIntervals, rsiIntervals.length);
    }

    public int[] getKdjIntervals() {
        return Arrays.copyOf(kdjIntervals, kdjIntervals.length);
    }

    public int getWrInterval() {
        return wrInterval;
    }

    public int getCciInterval() {
        return cciInterval;
    }

    public int[] getMacdIntervals() {
        return Arrays.copyOf(macdIntervals, macdIntervals.length);
    }

    /**
     * Looks only at the first two MACD periods, so the defaults 12,26,9 give 26;
     * IndicatorUtil.calculate uses this as the lowest bar index that gets DIF and DEA.
     */
    public int getMaxMacdInterval() {
        return Math.max(macdIntervals[0], macdIntervals[1]);
    }

    public int[] getColors() {
        return Arrays.copyOf(colors, colors.length);
    }   
    
    public boolean isShowMa() {
        return prefs.getBoolean("showMA", true);
    }

    /**
     * Defaults to 1, which IndicatorUtil.computeIndicator treats as volume.
     */
    public int getIndicationType() {
        return prefs.getInt("indicationType", 1);
    }
}
