package com.letv.android.client.upgrade.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 升级组件的工具方法
 */
public class LetvUtil {

	/**
	 * 打开到 url 的连接
	 */
	public static URLConnection openConnection(URL url, Context context) throws IOException {
		return url.openConnection();
	}

	/** URL 编码（UTF-8），null 视为空串 */
	public static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 屏幕分辨率，宽*高 */
	public static String getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	/** 当前网络：0 无网络，1 WiFi，2 移动网络 */
	public static int getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 网络类型名：wifi、mobile，无网络为 none */
	public static String getNetworkType(Context context) {
		int type = getNetType(context);
		return type == 0 ? "none" : (type == 1 ? "wifi" : "mobile");
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 外部存储可用字节数 */
	public static long getSdcardAvailableSize(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/** 删除文件或整个目录 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
