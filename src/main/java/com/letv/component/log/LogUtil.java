package com.letv.component.log;

import android.util.Log;

/**
 * 组件日志：debug 时输出
 */
public class LogUtil {

	private static boolean debug = true;

	public static boolean isDebug() {
		return debug;
	}

	public static void log(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
