/*
 * Describes times relative to now: whether more than an hour has passed, a today, yesterday or
 * month-day label, and a 0/1/2 day bucket. Each call reads the current clock and the default time
 * zone, so the results change with both.
 */
package cn.ixtatia.card.common;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	public static boolean isOverOneHour(long time) {
		long now = System.currentTimeMillis();
		// The test is strictly greater than one hour. A future time gives a negative difference
		// and returns false.
		return (now - time) > DateUtils.HOUR_IN_MILLIS;
	}

	public static String formatDisplayTime(long milliseconds) {
		Date date = new Date(milliseconds);
		Calendar calendar = Calendar.getInstance();
		Calendar todayCal = Calendar.getInstance();
		todayCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		todayCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		todayCal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		// Hour, minute and second are zeroed to mark the start of today. Milliseconds keep
		// whatever value Calendar.getInstance read.
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		long todayTime = todayCal.getTimeInMillis();
		Calendar yesterdayCal = Calendar.getInstance();
		yesterdayCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		yesterdayCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		// On the first of the month this sets day 0, which the lenient Calendar rolls back to the
		// last day of the previous month.
		yesterdayCal.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayCal.set(Calendar.MINUTE, 0);
		yesterdayCal.set(Calendar.SECOND, 0);
		calendar.setTime(date);
		// Any time after today's midnight, future times included, gets the today label; times
		// between yesterday's midnight and today's get the yesterday label. Only the label is
		// returned, with no clock time.
		if (calendar.after(todayCal)) {
			return "今天 ";
		} else if (calendar.before(todayCal) && calendar.after(yesterdayCal)) {
			return "昨天 ";
		} else {
			// Older times, and times exactly on a midnight boundary, are shown as a two-digit
			// month and two-digit day joined by a dash.
			return new SimpleDateFormat("MM-dd").format(date);
		}
	}

	/**
	 * Buckets: 0 for under 24 hours ago (future times included), 1 for 24 to 48 hours, 2 otherwise.
	 */
	public static int getDayBucket(long timeMillis) {
		long now = System.currentTimeMillis();
		long delta = now - timeMillis;
		long oneDay = DateUtils.DAY_IN_MILLIS;
		long secondDay = oneDay * 2;
		// For example, 30 hours ago gives a delta between one and two days, so the method returns
		// 1.
		if (delta < oneDay) {
			return 0;
		} else if (delta >= oneDay && delta < secondDay) {
			return 1;
		} else {
			return 2;
		}
		
	}
}
