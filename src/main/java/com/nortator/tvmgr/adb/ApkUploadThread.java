package com.nortator.tvmgr.adb;

import com.nortator.tvmgr.MiInstallActivity;
import com.nortator.tvmgr.adb.model.DeviceInfo;
import com.nortator.tvmgr.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把电视端程序上传到小米盒子的远程安装接口（端口 6095），带上电视上显示的 3 位数字；
 * 成功发 60，失败发 61 给 MiInstallActivity。
 */
public class ApkUploadThread extends Thread {
	private final DeviceInfo device;
	private final String apkPath;
	private final String code;
	private final MiInstallActivity activity;

	public ApkUploadThread(DeviceInfo device, String apkPath, String code, MiInstallActivity activity) {
		this.device = device;
		this.apkPath = apkPath;
		this.code = code;
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			File apk = new File(apkPath);
			conn = (HttpURLConnection) new URL("http://" + device.getAddress() + ":6095/install?code=" + code
					+ "&name=" + apk.getName()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
			conn.setFixedLengthStreamingMode(apk.length());
			OutputStream out = conn.getOutputStream();
			try {
				InputStream in = new FileInputStream(apk);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
			} finally {
				out.close();
			}
			activity.handler.sendEmptyMessage(conn.getResponseCode() == HttpURLConnection.HTTP_OK ? 60 : 61);
		} catch (Exception e) {
			Logger.log("ApkUploadThread", "upload failed: " + e);
			activity.handler.sendEmptyMessage(61);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
