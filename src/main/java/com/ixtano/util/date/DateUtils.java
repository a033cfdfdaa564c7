/*
 * Converts between millisecond timestamps and date strings, building a new SimpleDateFormat on
 * each call in the default time zone.
 */
package com.ixtano.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期相关
 * 
 */
public class DateUtils {
	/**
	 * 时间戳转字符串
	 */
	public static String dateStr(Long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Unboxing a null timestamp throws NullPointerException.
		return sdf.format(new Date((long) timestamp));
	}
	/**
	 * 时间戳转字符串
	 */
	public static String dateStrDay(Long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date((long) timestamp));
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间字符串转换为毫秒时间戳
	 */
	public static  String dateToStamp(String time) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Returns epoch milliseconds as a decimal string; input that does not fit the pattern
		// throws ParseException.
		return String.valueOf(sdf.parse(time).getTime());
	}

	/**
	 * 根据传入的时间戳格式化指定时间
	 */
	public static String stampToDate(long timestamp, String formatStr){
		// An invalid pattern in formatStr throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		Date date = new Date(timestamp);
		return sdf.format(date);
	}
}
