/*
 * Date formatting helpers that mostly pass timestamps through normalizeMillis, so ten-digit second
 * values and thirteen-digit millisecond values are accepted alike. Pattern formatting goes through
 * one shared SimpleDateFormat guarded by synchronized, while formatDate and formatDateNormalized
 * build their own. The display helpers map zero to a dash, other years to a full date, and the
 * current year to month names, elapsed-time text or today/yesterday labels.
 */
package com.torvelia.library.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转化工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil extends DatePUtil {

	/**
	 * Shared and mutable: applyPattern changes it for every caller, so each use locks on it for
	 * the pattern-plus-format pair.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Indexed by Calendar.MONTH, which is zero-based (January = 0).
	 */
	public static final String[] monthNames = { "一月", "二月", "三月", "四月", "五月", "六月","七月", "八月", "九月", "十月", "十一月", "十二月" };


	public static String getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		return Integer.toString(year);
	}

	/**
	 * 根据指定的时间戳（millis）得到当年的年份，如2014、2013等等
	 * 
	 * @param timeMillis
	 * @return
	 */
	public static String getYear(long timeMillis) {
		timeMillis = normalizeMillis(timeMillis);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return Integer.toString(calendar.get(Calendar.YEAR));
	}
	
	
	public static String formatDateShort(long millis) {
		millis = normalizeMillis(millis);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// A timestamp in the current year returns only the month name; other years use the
		// year-month pattern.
		if (isSameYear(getCurrentTime(false), millis)) {
			return monthNames[calendar.get(Calendar.MONTH)];
		}
		return formatMillis(millis, "yyyy年MM月");
	}

	/**
	 * 返回当前时间字符串，格式为yyyy/MM/dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getNowDateTime() {
		return format2(new Date(), "yyyy/MM/dd HH:mm:ss");
	}

	/**
	 * 根据指定格式返回当前时间字符串，如"yyyy年MM月dd日 HH:mm:ss"、"yyyy/MM/dd HH:mm:ss"或"yyyyMMdd"、"yyyyMMddHHmmss"等等
	 * 
	 * @param pattern
	 * @return
	 */
	public static String formatNow(String pattern) {
		return format2(new Date(), pattern);
	}

	/**
	 * 将日期对象转换成指定格式的字符串
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String format2(Date date, String pattern) {
		synchronized (dateFormat) {
			dateFormat.applyPattern(pattern);
			return dateFormat.format(date);
		}
	}

	/**
	 * 根据指定格式将指定的时间戳转换为相应的日期格式（如yyyy年MM月dd日 HH:mm:ss、yyyyMMdd等）
	 * 
	 * @param millis
	 * @param pattern
	 * @return
	 */
	public static String formatMillis(long millis, String pattern) {
		millis = normalizeMillis(millis);
		synchronized (dateFormat) {
			dateFormat.applyPattern(pattern);
			return dateFormat.format(new Date(millis));
		}
	}
	
	/**
	 * 根据指定格式将指定的时间戳转换为相应的日期格式（如yyyy/MM/dd、yyyyMMdd等）
	 * @param millis		
	 * @param pattern
	 * @return
	 */
	public static String formatDate(long millis, String pattern){
		// Does not normalize, so a seconds timestamp here is read as milliseconds close to 1970.
		DateFormat format = new SimpleDateFormat(pattern );
		return format.format(new Date(millis));
	}
	
	public static String formatDateNormalized(long millis 	, String pattern){
		DateFormat format = new SimpleDateFormat(pattern );
		millis = normalizeMillis(millis);
		return format.format(new Date(millis));
	}
	
	public static String formatTimestamp(String time, String format) {
		if (TextUtils.isEmpty(time))
			return formatNow(format);
		// An empty or null time falls back to the current time; a non-numeric string makes
		// Long.valueOf throw NumberFormatException.
		return formatMillis(Long.valueOf(time), format);
	}

	/**
	 * 计算两个时间戳在一年中的天数差（lDate1 - lDate2）
	 * 
	 * @param lDate1
	 * @param lDate2
	 * @return 两个时间点在一年中的天数之差
	 */
	public static int getDayDiff(long lDate1, long lDate2) {

		Calendar calendar = Calendar.getInstance();
		
		lDate1 = normalizeMillis(lDate1);
		lDate2 = normalizeMillis(lDate2);
		
		// Only DAY_OF_YEAR is compared, so for example March 2 minus March 1 gives 1 regardless of
		// the hours.
		calendar.setTimeInMillis(lDate1);
		int time1 = calendar.get(Calendar.DAY_OF_YEAR);

		calendar.setTimeInMillis(lDate2);
		int time2 = calendar.get(Calendar.DAY_OF_YEAR);

		return time1 - time2;
	}

	/**
	 * 计算指定的时间到当前时间的天数差
	 * 
	 * @param lDate1
	 * @return 当前时间与指定时间之间的天数差
	 */
	public static int getDayDiffFromNow(long lDate1) {
		// The argument order makes the result now minus lDate1: a timestamp from yesterday gives
		// 1.
		return getDayDiff(System.currentTimeMillis(), lDate1);
	}

	/**
	 * 返回当前的时间戳 System.currentTimeMillis()
	 * 
	 * @param seconds
	 *            如果为true，则修改为秒级返回System.currentTimeMillis() / 1000L
	 * @return
	 */
	public static long getCurrentTime(boolean seconds) {
		return seconds ? System.currentTimeMillis() / 1000L : System.currentTimeMillis();
	}

	/**
	 * 判定两个时间戳是否在同一年（公历年）
	 * @param timeMillis1
	 * @param timeMillis2
	 * @return
	 */
	public static boolean isSameYear(long timeMillis1, long timeMillis2){
		Calendar c = Calendar.getInstance();
		timeMillis1 = normalizeMillis(timeMillis1);
		timeMillis2 = normalizeMillis(timeMillis2);
		c.setTimeInMillis(timeMillis1);
		int orig = c.get(Calendar.YEAR);
		c.setTimeInMillis(timeMillis2);
		return orig == c.get(Calendar.YEAR ) ;
	}
	
	/**
	 * 将十位数的时间戳，即秒数的时间戳，替换成毫秒形式（即13位的数字）
	 * @param timeMillis
	 * @return
	 */
	public static long normalizeMillis(long timeMillis){
		// Nonzero values below 10000000000 are taken as seconds: 1500000000 becomes 1500000000000.
		// Zero is returned unchanged.
		return timeMillis < 10000000000L && timeMillis != 0 ? timeMillis * 1000 : timeMillis;
	}


	public static String formatTimeAgo(long daysAgo, long createdAt) {
		// daysAgo holds elapsed seconds. At least 604800 (a week) shows the MM/dd date, at least
		// 86400 shows whole days, at least 3600 whole hours and at least 300 whole minutes;
		// anything shorter gets the just-now text. Example: 7200 yields 2 followed by the hours
		// suffix.
		if (daysAgo >= 60 * 60 * 24 * 7) {
			return formatDate(createdAt, "MM/dd");
		}
		else if (daysAgo >= 60 * 60 * 24) {
			return daysAgo / (60 * 60 * 24) + "天前";
		}
		else if (daysAgo >= 60 * 60) {
			return daysAgo / (60 * 60) + "小时前";
		}
		else if (daysAgo >= 60 * 5) {
			return daysAgo / 60 + "分钟前";
		}
		else {
			return "刚刚";
		}
	}
	/**
	 * 格式化时间，时间戳为0时返回——
	 * @param timeStamp
	 * @return
	 */
	public static String formatDateOrDash(long timeStamp) {
		String dateStr;
		if (timeStamp == 0){
			dateStr = "——";
		}else {
			timeStamp = normalizeMillis(timeStamp);
			dateStr = formatDate(timeStamp , "yyyy/MM/dd");
		}
		return dateStr;
	}

	/**
	 * 时间格式化
	 * 日期 显示规则  1、是否是同一年，不是同一年：完整日期、本年：相对时间
	 */
	public static String formatDateOrRelative(long timeStamp) {
		String dateStr;
		if (timeStamp == 0){
			dateStr = "——";
		}else {
			timeStamp = normalizeMillis(timeStamp);
			long now = System.currentTimeMillis();
			if (!isSameYear(timeStamp, now)) {
				dateStr = formatDate(timeStamp , "yyyy/MM/dd");
			} else {
				// Elapsed seconds, computed only within the same year; a future timestamp gives a
				// negative value and falls through to the just-now text.
				long daysAgo = (now - timeStamp) / 1000;
				dateStr = formatTimeAgo(daysAgo, timeStamp );
			}
		}
		return dateStr;
	}

	/**
	 * 格式化时间 当日 昨日 日期/日期     时间戳为0时返回——
	 * 日期 显示规则  1、是否是同一年，不是同一年：完整日期、本年：具体日期，昨日 同理
	 * @param timeStamp
	 * @return
	 */
	public static String formatDateLabel(long timeStamp) {
		String dateStr;
		if (timeStamp == 0){
			dateStr = "——";
		}else {
			//当前时间
			long now = System.currentTimeMillis();
			// isSameYear, getDayDiffFromNow and formatMillis normalize internally, so timeStamp
			// needs no conversion here. Checking the year first keeps the day-of-year difference
			// within one calendar year.
			if (!isSameYear(now, timeStamp)) {
				//不同年份(2018/05/15）
				dateStr = formatMillis(timeStamp , "yyyy/MM/dd");
			} else if (getDayDiffFromNow(timeStamp) == 0) {
				//日期相同（今天）
				dateStr = "今天";
			} else if (getDayDiffFromNow(timeStamp) == 1) {
				//日期相差为1 (昨天)
				dateStr = "昨天";
			} else {
				dateStr = formatMillis(timeStamp , "MM/dd");
			}
		}
		return dateStr;
	}
	
}
