package com.mellania.ejianli.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static helpers that convert between timestamp strings in seconds, Date objects and formatted
 * text. Every SimpleDateFormat here uses the device's default time zone and locale.
 */
public class TimeTools {

	public static String BAR_YMD = "yyyy-MM-dd";
	public static String DOT_YMD = "yyyy.MM.dd";
	public static String BAR_YMD_HM = "yyyy-MM-dd HH:mm";
	public static String BAR_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

	public static String SLASH_YMD_HM = "yyyy/MM/dd HH:mm";
	public static String SLASH_YMD_HMS = "yyyy/MM/dd HH:mm:ss";
	public static String SLASH_Y = "yyyy";
	public static String SLASH_YMD = "yyyy/MM/dd";
	public static String DOT_YMD_HMS = "yyyy.MM.dd HH:mm:ss";
	public static String DOT_YMD_HM = "yyyy.MM.dd HH:mm";

	public static String ZI_YMD = "yyyy年MM月dd日";
	public static String ZI_YMD_HM = "yyyy年MM月dd日 HH:mm";
	public static String ZI_YMD_HMS = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * This shared instance is used by parseTime(String) and createTime(String). Its pattern is the
	 * same as ZI_YMD_HMS.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	

	/**
	 * 将Json中的long类型的时间戳转换为yyyy年MM月dd日 HH:mm:ss格式
	 * 
	 * @param time
	 *            时间戳（秒）
	 * @return
	 */
	public static String parseTime(String time) {
		// The input is in seconds, and multiplying by 1000 gives milliseconds, e.g. "1" becomes
		// 1000 ms. Null or non-numeric text throws NumberFormatException.
		long times = Long.valueOf(time);
		return formatter.format(new Date(times * 1000L));
	}

	/**
	 * 将Json中的long类型的时间戳转换为yyyy-MM-dd HH:mm格式
	 * 
	 * @param time
	 *            时间戳（秒）
	 * @return
	 */
	public static String parseTimeYMDHM(String time) {
		// "0" means "no time" and yields "". Any other failure, including null or non-numeric
		// text, also yields "".
		if ("0".equals(time)) {
			return "";
		} else {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				long times = Long.valueOf(time);
				return format.format(new Date(times * 1000L));
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * 将Json中的long类型的时间戳转换为yyyy-MM-dd格式
	 * 
	 * @param time
	 *            时间戳（秒）
	 * @return
	 */
	public static String parseTimeYmd(String time) {
		// This follows the same "0" and failure rules as parseTimeYMDHM.
		if ("0".equals(time)) {
			return "";
		} else {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				long times = Long.valueOf(time);
				return format.format(new Date(times * 1000L));
			} catch (Exception e) {
				return "";
			}
		}
	}
	
	/**
     * 将Json中的long类型的时间戳转换为yyyy-MM格式
     *
     * @param time 时间戳（秒）
     * @return
     */
    public static String parseTimeYm(String time) {
        // Unlike parseTimeYmd there is no "0" check, so "0" is formatted as the epoch month.
        // Failures yield "".
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            long times = Long.valueOf(time);
            return format.format(new Date(times * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

	/**
	 * 将yyyy年MM月dd日 HH:mm:ss格式的时间转换为时间戳（秒）
	 * 
	 * @param time
	 * @return
	 */
	public static String createTime(String time) {
		String da;
		try {
			// The division truncates to whole seconds. Only ParseException is caught, and it gives
			// null.
			da = (formatter.parse(time).getTime()) / 1000 + "";
		} catch (ParseException e) {
			e.printStackTrace();
			da = null;
		}

		return da;
	}

	/**
	 * styleYMDHMS may be any SimpleDateFormat pattern. Parsing starts at the beginning of time,
	 * which must match it.
	 */
	public static String createTime(String time, String styleYMDHMS) {
		String da;
		SimpleDateFormat format = new SimpleDateFormat(styleYMDHMS);
		try {
			da = (format.parse(time).getTime()) / 1000 + "";
		} catch (ParseException e) {
			e.printStackTrace();
			da = null;
		}

		return da;
	}

	/**
	 * 将Json中的long类型的时间戳转换为yyyy/MM/dd日 HH/mm/ss格式
	 * 
	 * @param time
	 *            时间戳（秒）
	 * @return
	 */
	public static String parseTimeSlash(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd日 HH/mm/ss");
		long times = Long.valueOf(time);
		return format.format(new Date(times * 1000L));
	}

	/**
	 * 拿到当前时间，格式：2015年07月04日 10:23:56
	 * 
	 * @return
	 */
	public static String getCurTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	public static String parseTimeBar(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long times = Long.valueOf(time);
		return format.format(new Date(times * 1000L));
	}

	/**
	 * 将Json中的long类型的时间戳转换为HH:mm格式
	 * 
	 * @param time
	 *            时间戳（秒）
	 * @return
	 */
	public static String parseTimeS(String time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		long times = Long.valueOf(time);
		return format.format(new Date(times * 1000L));
	}

	/**
	 * 将Json中的long类型的时间戳转换为MM月dd日 HH:mm格式
	 * 
	 * @param time
	 *            时间戳（秒）
	 * @return
	 */
	public static String parseTimeMD_HM(String time) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		long times = Long.valueOf(time);
		return format.format(new Date(times * 1000L));
	}

	
	

	/** * 日期转时间戳（秒） * @param date_str * @param format * @return */
	public static Long date2TimeStamp(String date_str, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Any failure returns 0L, which cannot be told apart from the epoch itself.
			return sdf.parse(date_str).getTime() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		}
	}

	public static String parseTime(String time, String format) {// 时间戳转日期
		// Null, "" and "0" all yield "". Unparseable text prints a stack trace and also yields "".
		if (TextUtils.isEmpty(time)) {
			return "";
		} else {
			if ("0".equals(time)) {
				return "";
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				String sd = "";
				try {
					long l = Long.valueOf(time);
					sd = sdf.format(new Date(l * 1000));
				} catch (Exception e) {
					e.printStackTrace();
				}

				return sd;
			}
		}
	}

	public static Date addDateTime(Date date, double hours) {
		// A null date or negative hours returns the input unchanged. Fractional hours work, e.g.
		// 1.5 becomes 5,400,000 ms, and the cast truncates toward zero.
		if (date == null || hours < 0)
			return date;
		return new Date(date.getTime() + (long) (hours * 60 * 60 * 1000));
	}

	/**
	 * This takes milliseconds, unlike the parse methods, which take seconds.
	 */
	public static String formatDateTime(long dateTimeMillis) {
		SimpleDateFormat f = new SimpleDateFormat(ZI_YMD_HMS);
		return f.format(new Date(dateTimeMillis));
	}

	/**
	 * format date to string
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formatDateTime(Date date, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		return f.format(date);
	}

	public static String parseTimeYMDHMS(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long times = Long.valueOf(time);
		return format.format(new Date(times * 1000L));
	}

	/**
	 * <p>
	 * Title: 比较两个日期的先后顺序
	 * </p>
	 * <p>
	 * Description: 如果date1 <= date2返回true
	 * </p>
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean compareDate(Date date1, Date date2) {
		boolean res = false;
		// String order matches time order because every field is zero-padded and the year comes
		// first. Sub-second differences are lost, so two dates in the same second count as equal
		// and give true. Any exception, e.g. from a null date, gives false.
		try {
			String f1 = formatDateTime(date1, ZI_YMD_HMS);
			String f2 = formatDateTime(date2, ZI_YMD_HMS);
			if (f1.compareTo(f2) <= 0) {
				res = true;
			}
		} catch (Exception e) {
			System.out.println("比较失败，原因：" + e.getMessage());
		}
		return res;
	}

	/**
	 * Returns null when s does not match ZI_YMD_HMS.
	 */
	public static Date parseDate(String s) {
		DateFormat df = new SimpleDateFormat(ZI_YMD_HMS);
		Date res = null;
		try {
			res = df.parse(s);
		} catch (ParseException e) {
			Log.v("tag", "parseDate failed !");
		}
		return res;
	}

	public static Date parseDate(String s, String pattern) {
		DateFormat df = new SimpleDateFormat(pattern);
		Date res = null;
		try {
			res = df.parse(s);
		} catch (ParseException e) {
			return null;
		}
		return res;
	}

	/**
	 * 拿到当前时间，格式由参数指定
	 * 
	 * @return
	 */
	public static String getCurTime(String ZI_YMD_HMS) {
		// The parameter has the same name as the field and hides it, so the argument is the
		// pattern used.
		SimpleDateFormat formatter = new SimpleDateFormat(ZI_YMD_HMS);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	public static Date getFirstDayOfWeek(int year, int weekNumber) {
		// Starts from January 1 of the year at the current time of day, moves forward weekNumber
		// whole weeks, then moves to that week's Monday. weekNumber 0 gives the week containing
		// January 1. The time of day is not cleared.
		Calendar date = new GregorianCalendar();
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, Calendar.JANUARY);
		date.set(Calendar.DAY_OF_MONTH, 1);
		Calendar cal = (GregorianCalendar) date.clone();
		cal.add(Calendar.DATE, weekNumber * 7);
		return getFirstDayOfWeek(cal.getTime());
	}

	public static Date getLastDayOfWeek(int year, int weekNumber) {
		Calendar date = new GregorianCalendar();
		date.set(Calendar.YEAR, year);
		date.set(Calendar.MONTH, Calendar.JANUARY);
		date.set(Calendar.DAY_OF_MONTH, 1);
		Calendar cal = (GregorianCalendar) date.clone();
		cal.add(Calendar.DATE, weekNumber * 7);
		return getLastDayOfWeek(cal.getTime());
	}

	public static Date getFirstDayOfWeek(Date date) {
		Calendar c = new GregorianCalendar();
		// This must come before the DAY_OF_WEEK set so that a Sunday resolves to the Monday six
		// days earlier, not the next day.
		c.setFirstDayOfWeek(Calendar.MONDAY);// 将每周第一天设为星期一，默认是星期天
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); // 周一
		return c.getTime();
	}

	public static Date getLastDayOfWeek(Date date) {
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		// 2 + 6 = 8 is past Calendar.SATURDAY. The lenient calendar reads it as six days after
		// Monday, which is the Sunday that closes the week.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6); // 周日
		return c.getTime();
	}

	public static String getWeekFirstDay(String year, String week) {
		int y = Integer.parseInt(year);
		int w = Integer.parseInt(week);
		SimpleDateFormat formatter = new SimpleDateFormat(BAR_YMD);
		Date day = getFirstDayOfWeek(y, w);
		return formatter.format(day);
	}

	public static String getWeekLastDay(String year, String week) {
		int y = Integer.parseInt(year);
		int w = Integer.parseInt(week);
		SimpleDateFormat formatter = new SimpleDateFormat(BAR_YMD);
		Date day = getLastDayOfWeek(y, w);
		return formatter.format(day);
	}

	/**
	 * 根据日期格式返回周几
	 * 
	 * @param checkTimeStamp
	 * @return
	 */
	public static String getWeekByDate(String checkTimeStamp) {
		String result = "";
		// The fixed offsets need at least 10 chars: year at 0–3, month at 5–6, day at 8–9, e.g.
		// "2015-07-04" or "2015年07月04日". Shorter input throws StringIndexOutOfBoundsException.
		int mYear = Integer.parseInt(checkTimeStamp.substring(0, 4));
		int mMonth = Integer.parseInt(checkTimeStamp.substring(5, 7));
		int mDay = Integer.parseInt(checkTimeStamp.substring(8, 10));
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.YEAR, mYear);
		mCalendar.set(Calendar.MONTH, mMonth - 1);
		mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
		int week = mCalendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
		switch (week) {
		case 1:
			result = "星期日";
			break;
		case 2:
			result = "星期一";
			break;
		case 3:
			result = "星期二";
			break;
		case 4:
			result = "星期三";
			break;
		case 5:
			result = "星期四";
			break;
		case 6:
			result = "星期五";
			break;
		case 7:
			result = "星期六";
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * 拿到当前时间戳
	 * 
	 * @return
	 */
	public static String getCurTimeStamp() {
		// The value is in seconds, the unit the parse methods expect.
		long ts = System.currentTimeMillis() / 1000;
		return ts + "";
	}

	static int getYear() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date date = new Date();
		return Integer.parseInt(sdf.format(date));
	}

	/**
	 * The month is 1–12, not Calendar's 0-based value.
	 */
	static int getMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		Date date = new Date();
		return Integer.parseInt(sdf.format(date));
	}

	/**
	 * 是否是闰年
	 * 
	 * @param year
	 * @return
	 */
	static boolean isLeap(int year) {
		// A year is leap if divisible by 400, or by 4 but not by 100: 2000 and 2024 are leap, 1900
		// is not.
		return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
	}

	/**
	 * 比较传入时间与当前时间的前后顺序
	 * 
	 * @param planTime
	 *            传入的时间戳（秒）
	 * @return planTime在当前时间之前或相同===返回true
	 *         planTime在当前时间之后===返回false
	 */
	public static boolean compareTime(String planTime) {
		// planTime is in seconds, and both sides pass through text with second precision. For
		// null, "" or "0", parseTime gives "", parseDate gives null, and the result is false.
		String nowTime = parseTime(planTime, ZI_YMD_HMS);
		Date timePlan = parseDate(nowTime);
		Date now = parseDate(getCurTime());
		return compareDate(timePlan, now);
	}

	/**
	 * 根据当前年月获取 当前月份天数
	 * 
	 * @return
	 */
	public static int getDays() {
		int year = getYear();
		int month = getMonth();
		int days = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		// February is the last case, so no break is needed.
		case 2:
			if (isLeap(year))
				days = 29;
			else
				days = 28;
		}
		return days;
	}

	/**
	 * 获取 下个月的天数
	 * 
	 * @return
	 */
	public static int getDaysNext() {
		int year = getYear();
		int month = getMonth();
		// The year moves forward only when December wraps to January. The year only matters when
		// the next month is February.
		if (month == 12) {
			year = year + 1;
		}

		month = month == 12 ? 1 : month + 1;
		int days = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			if (isLeap(year))
				days = 29;
			else
				days = 28;
		}
		return days;
	}

}
