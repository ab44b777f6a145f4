package com.letv.android.client.upgrade.utils;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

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
}
