package com.obdedex.z5.app.parse;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数字格式化: a fixed number of decimals.
 * format gives plain digits ("1234.50") because its text goes back into inputs and is parsed;
 * formatDecimal is for display and groups thousands ("1,234.50").
 */
public class NumberFormatter {

	public static String format(double value, int decimals) {
		return build("0", decimals).format(value);
	}

	public static String formatDecimal(double value, int decimals) {
		return build("#,##0", decimals).format(value);
	}

	/** A ratio as percent: formatPercent(0.2, 2) gives "20.00%". */
	public static String formatPercent(double ratio, int decimals) {
		return format(ratio * 100, decimals) + "%";
	}

	private static DecimalFormat build(String integerPart, int decimals) {
		StringBuilder pattern = new StringBuilder(integerPart);
		// With 0 decimals there is no point, so format(2.5, 0) gives "3". Negative counts act as
		// 0.
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++)
				pattern.append('0');
		}
		// Locale.US keeps '.' as the decimal point and ',' as the grouping mark on any device
		// locale.
		DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		// HALF_UP replaces DecimalFormat's default HALF_EVEN, so formatting 0.125 to 2 decimals
		// gives "0.13" rather than "0.12".
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format;
	}
}
