package com.obdedex.z5.app.parse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期格式化, and the minute arithmetic of the charts. Times are epoch milliseconds.
 */
public class DateFormatter {

	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat is made per call because the class is not thread-safe. It uses
		// the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String format(long time, String pattern) {
		return format(new Date(time), pattern);
	}

	public static String formatTime(long time, String pattern) {
		return format(new Date(time), pattern);
	}

	public static String formatNow(String pattern) {
		return format(new Date(), pattern);
	}

	/** Today 00:00. */
	public static long currentDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/** Start of the default trading session (used when a product has no tradeTimeRange): today 00:00. */
	public static long getStartTime() {
		return currentDate();
	}

	/** End of the default trading session: today 23:59. */
	public static long getEndTime() {
		// (24 * 60 - 1) minutes is 1439, so the result is 23:59:00.000, not midnight.
		return currentDate() + (24 * 60 - 1) * 60000L;
	}

	/** Whole minutes from earlier to later. */
	public static long minutesBetween(long later, long earlier) {
		// Integer division truncates toward zero: 90 seconds gives 1 and minus 90 seconds gives
		// -1.
		return (later - earlier) / 60000;
	}

	/** Minute bars in one session. */
	public static long barCount(long start, long end) {
		// The end is exclusive, so 09:00 to 10:00 gives 60 bars.
		return minutesBetween(end, start);
	}

	/** Minute bars in all sessions, each a long[]{start, end}. */
	public static int totalMinutes(List sessions) {
		int total = 0;
		for (Object session : sessions) {
			// Each session must be a long[] of at least two entries; anything else throws.
			long[] range = (long[]) session;
			total += barCount(range[0], range[1]);
		}
		return total;
	}
}
