package com.mellania.ejianli.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 字符串相关的帮助类
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		// The literal texts "null" and "Null" count as empty too.
		if (str == null || str.length() <= 0 || "null".equals(str)
				|| "Null".equals(str)) {
			return true;
		}
		return false;
	}

	public static boolean isAllInteger(String begin) {
		try {
			int i = Integer.valueOf(begin);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the text after the last '/', so "docs/page.html" gives "page.html". split drops
	 * trailing empty segments, so "a/b/" gives "b".
	 */
	public static String getHtmlName(String url) {
		String[] split = url.split("/");
		return split[split.length - 1];
	}

	/**
	 * Null or unparseable input yields 0.0 instead of throwing; toInt does the same with 0, also
	 * on int overflow.
	 */
	public static Double toDouble(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0d;
		}
	}

	public static int toInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 把数字转化成money类型 20.333转成20.33
	 */
	public static String toMoney(String str){
		DecimalFormat df = new DecimalFormat("0.##");// 格式化小数
		Double d = Double.parseDouble(str);
		return df.format(d);
	}

	public static boolean isHideData(String str) {
		//表示隐藏
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Only the first character decides.
		String substring = str.substring(0, 1);
		if ("*".equals(substring)) {
			return true;
		}
		return false;
	}

	public static void copy(String str, Activity mActivity) {
		ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setPrimaryClip(ClipData.newPlainText(null, str));
	}

	/** The text for inside a JSON string literal: quotes, backslashes and control characters are escaped; null stays null. */
	public static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}
}
