package com.letv.component.core.http.request;

import android.os.Bundle;

/**
 * 请求描述：地址、路径、参数和方法（GET 8193，POST 8194）。
 */
public class Request {
	public static final int GET = 8193;
	public static final int POST = 8194;

	public String url;
	public String path;
	public Bundle params;
	public int method;

	public Request(String url, String path, Bundle params, int method) {
		this.url = url;
		this.path = path;
		this.params = params;
		this.method = method;
	}
}
