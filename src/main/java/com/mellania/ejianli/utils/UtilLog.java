package com.mellania.ejianli.utils;

// Logging is disabled: every method is a no-op
public class UtilLog {

	/**
	 * Arguments are still evaluated at call sites, so string building there still runs.
	 */
	public static void print(String content) {
	}

	public static void v(String tag, String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void w(String tag, String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}
}
