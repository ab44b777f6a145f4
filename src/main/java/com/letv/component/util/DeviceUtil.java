package com.letv.component.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息，随请求发送
 */
public class DeviceUtil {
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + "/" + Build.MODEL + "/Android " + Build.VERSION.RELEASE + "/"
				+ context.getPackageName();
	}
}
