package com.nortator.tvmgr.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nortator.tvmgr.TvApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络、线程池及常用小工具。
 */
public class NetworkUtils {

	private static final ExecutorService executor = Executors.newFixedThreadPool(5);

	private static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

	/** 应用图标在缓存中的边长（像素） */
	private static final int ICON_SIZE = 96;

	public static ExecutorService getExecutor() {
		return executor;
	}

	/** 顺序执行的任务（如卸载）使用单线程池 */
	public static ExecutorService getSingleThreadPool() {
		return singleExecutor;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/** 是否连接了wifi */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 网络类型："wifi"，移动网络为 "2g"/"3g"，无网络为 "none" */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		switch (info.getSubtype()) {
		case 1: // GPRS
		case 2: // EDGE
		case 4: // CDMA
		case 7: // 1xRTT
		case 11: // IDEN
			return "2g";
		default:
			return "3g";
		}
	}

	/** 移动网络的 wap 接入点需要走代理 */
	public static boolean needsProxy(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		}
		String extra = info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap");
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 搜索关键字只允许字母和数字 */
	public static boolean isValidKeyword(String keyword) {
		return keyword.matches("[A-Za-z0-9]+");
	}

	/** 字符串的md5（32位小写十六进制），用作文件名 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}

	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** 缩放成统一大小的应用图标 */
	public static Bitmap resizeIcon(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/** 请求头：设备渠道名 */
	public static String getDeviceChannelName() {
		return Build.MODEL;
	}

	/** 请求头：渠道号（清单中的 UMENG_CHANNEL） */
	public static String getChannelNo() {
		return TvUtils.getMetaDataOrDefault(TvApplication.appContext, "UMENG_CHANNEL", "");
	}
}
