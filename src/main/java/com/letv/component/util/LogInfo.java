package com.letv.component.util;

import android.util.Log;

/**
 * 组件日志
 */
public class LogInfo {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, Throwable e) {
		Log.d(tag, String.valueOf(e), e);
	}
}
