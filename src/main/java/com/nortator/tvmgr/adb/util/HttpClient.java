package com.nortator.tvmgr.adb.util;

import com.nortator.tvmgr.utils.NetworkUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的http请求工具（小米盒子的按键接口等）
 */
public class HttpClient {

	private static final int TIMEOUT = 5000;

	/**
	 * 以表单方式POST，返回应答内容，失败返回null
	 */
	public static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return NetworkUtils.readStream(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 与 post 相同：把 param 作为表单 POST 给 url，返回应答内容，失败返回null
	 */
	public static String request(String url, String param) {
		return post(url, param);
	}

}
