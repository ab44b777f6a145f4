package com.nortator.tvmgr.utils;

import android.util.Log;

/**
 * 日志输出工具：统一的日志开关与输出。
 */
public class Logger {

	public static boolean isDebug = true;

	public static void log(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
