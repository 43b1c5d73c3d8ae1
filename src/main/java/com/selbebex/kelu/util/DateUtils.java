/*
 * Formats and parses dates through a set of shared SimpleDateFormat patterns, in both numeric and
 * Chinese-labelled forms, and builds composite strings such as a date with a 12-hour time or a
 * date with its weekday name. toString and toDate wrap format and parse, and they answer null for
 * null inputs or text that cannot be parsed; getDateFormat and getDiffHours are built on top of
 * them. All formatters are static fields shared by every caller and use the default locale and
 * time zone.
 */
package com.selbebex.kelu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

	/**
	 * Splits a millisecond duration into zero-padded hours, minutes and seconds; the sub-second
	 * remainder is dropped and hours are not capped at 24. Example: 3,725,000 ms is 3725 s, which
	 * gives 62 minutes 5 seconds, then 1 hour 2 minutes, so "01:02:05". A null duration throws
	 * NullPointerException.
	 */
	public static String formatLongToTimeStr(Long duration) {
		int totalSeconds = duration.intValue() / 1000;
		int seconds = totalSeconds, minutes = 0, hour = 0;
		if (totalSeconds >= 60) {
			minutes = totalSeconds / 60;
			seconds = totalSeconds % 60;
		}

		if (minutes >= 60) {
			hour = minutes / 60;
			minutes = minutes % 60;
		}

		String strHour = hour < 10 ? "0" + hour : hour + "";
		String strMinute = minutes < 10 ? "0" + minutes : minutes + "";
		String strSeconds = seconds < 10 ? "0" + seconds : seconds + "";
		return strHour + ":" + strMinute + ":" + strSeconds;
	}

	/**
	 * Joins the Chinese-labelled year-month-day text with getTimeBy12, giving output shaped like
	 * the yyyy年MM月dd日 pattern followed by a space and, say, PM 3:07.
	 */
	public static String getDateFormat(Date date) {
		StringBuffer buffer = new StringBuffer();
		String strDate = toString(date, DATE_FORMAT_YMD_CH);
		String strTime = getTimeBy12(date);
		buffer.append(strDate).append(" ").append(strTime);
		return buffer.toString();
	}

	/**
	 * Returns whole hours from date to now, positive for past dates and negative for future ones.
	 * Both instants are round-tripped through the seconds pattern first, which drops milliseconds,
	 * and the long division truncates toward zero, so 90 minutes gives 1 and -90 minutes gives -1.
	 */
	public static long getDiffHours(Date date) {
		Date currentDate = new Date();
		Date date1 = toDate(toString(currentDate, DATE_FORMAT_YMDHMS_EN),
				DATE_FORMAT_YMDHMS_EN);
		Date date2 = toDate(toString(date, DATE_FORMAT_YMDHMS_EN),
				DATE_FORMAT_YMDHMS_EN);
		long hours = (date1.getTime() - date2.getTime()) / (60 * 60 * 1000);
		return hours;
	}

	public static String getTimeBy12(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		String amPm = "AM";
		String hour = "0";
		int time;
		// Noon shows as "PM 12" and midnight as "AM 12"; minutes are padded, hours are not.
		if ((time = cal.get(Calendar.HOUR_OF_DAY)) >= 12) {
			amPm = "PM";
		}
		// For example, 13:05 becomes PM 1:05 and 09:05 becomes AM 9:05.
		hour = String.valueOf(time % 12 == 0 ? 12 : time % 12);
		String minute = String.valueOf(cal.get(Calendar.MINUTE));
		if (Integer.parseInt(minute) < 10) {
			minute = "0" + minute;
		}
		return amPm + " " + hour + ":" + minute;
	}

	/**
	 * True when both dates fall on the same calendar day in the formatter's time zone, not when
	 * they are within 24 hours of each other; 23:59 and 00:01 of the next day compare as
	 * different.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		return DATE_FORMAT_YMD_EN.format(date1).equals(
				DATE_FORMAT_YMD_EN.format(date2));
	}

	/**
	 * Lenient parsing is the SimpleDateFormat default, so out-of-range fields such as month 13
	 * roll over into the next year instead of failing.
	 */
	public static Date toDate(String strDate, SimpleDateFormat sdf) {

		Date date = null;
		if ((null == strDate) || (null == sdf)) {
			return date;
		}

		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}

	public static String toString(Date date, SimpleDateFormat sdf) {
		if ((null == date) || (null == sdf)) {
			return null;
		}

		return sdf.format(date);
	}

	/**
	 * Appends the full weekday name after the formatted date. Calendar numbers Sunday as 1 through
	 * Saturday as 7, so subtracting 1 indexes WEEK_NAMES with Sunday at 0.
	 */
	public static String toStringWithWeek(Date date, SimpleDateFormat sdf) {
		String strWeek = null;
		if ((null == date) || (null == sdf)) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		String strDate = sdf.format(date);
		c.setTime(date);
		int intWeek = 0;
		if (((c.get(Calendar.DAY_OF_WEEK) - 1) >= 0)) {
			intWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		strWeek = strDate + " " + WEEK_NAMES[intWeek];
		return strWeek;
	}

	/**
	 * Returns only the short weekday name, using the same Sunday-first indexing as
	 * toStringWithWeek.
	 */
	public static String toWeekDay(Date date) {
		if (null == date) {
			return null;
		}
		String weekDay = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int intWeek = 0;
		if (((cal.get(Calendar.DAY_OF_WEEK) - 1) >= 0)) {
			intWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		}
		weekDay = WEEKDAY_NAMES[intWeek];
		return weekDay;

	}

	/**
	 * These formatters are shared static instances, and SimpleDateFormat keeps mutable state while
	 * formatting or parsing, so use from several threads at once needs outside synchronization.
	 */
	public static final SimpleDateFormat DATE_FORMAT_YMDHMS_EN = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static final SimpleDateFormat DATE_FORMAT_YMDHMS_CH = new SimpleDateFormat(
			"yyyy年MM月dd日 HH时mm分ss秒");

	public static final SimpleDateFormat DATE_FORMAT_YMDHM_EN = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public static final SimpleDateFormat DATE_FORMAT_YMDHM_CH = new SimpleDateFormat(
			"yyyy年MM月dd日 HH时mm分");

	public static final SimpleDateFormat DATE_FORMAT_YMDH_CH = new SimpleDateFormat(
			"yyyy年MM月dd日 HH时");

	public static final SimpleDateFormat DATE_FORMAT_YMD_EN = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static final SimpleDateFormat DATE_FORMAT_YMD_CH = new SimpleDateFormat(
			"yyyy年MM月dd日");

	public static final SimpleDateFormat DATE_FORMAT_MD_CH = new SimpleDateFormat(
			"MM月dd日");

	public static final SimpleDateFormat DATE_FORMAT_MD_POINT = new SimpleDateFormat(
			"MM.dd");

	public static final SimpleDateFormat DATE_FORMAT_MDHM_CH = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	public static final SimpleDateFormat DATE_FORMAT_MDHM_EN = new SimpleDateFormat(
			"MM-dd HH:mm");

	public static final SimpleDateFormat DATE_FORMAT_HM_EN = new SimpleDateFormat(
			"HH:mm");

	public static final SimpleDateFormat DATE_FORMAT_HM = new SimpleDateFormat(
			"HH:mm");

	/**
	 * The am/pm marker comes first, as in getTimeBy12, and the hour is not padded.
	 */
	public static final SimpleDateFormat DATE_FORMAT_HM_12 = new SimpleDateFormat(
			"a h:mm");

	public static final SimpleDateFormat DATE_FORMAT_YMD_HM_12 = new SimpleDateFormat(
			"yyyy年MM月dd日 a h:mm");

	/**
	 * Full weekday names, Sunday first, indexed by DAY_OF_WEEK - 1.
	 */
	private static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * Short weekday names in the same Sunday-first order.
	 */
	private static final String[] WEEKDAY_NAMES = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };
}
