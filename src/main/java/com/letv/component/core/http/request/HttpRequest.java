package com.letv.component.core.http.request;

import android.os.Bundle;

/**
 * HTTP 请求
 */
public class HttpRequest extends BaseRequest {
	public HttpRequest(String url, String path, Bundle params, int method) {
		super(url, path, params, method);
	}
}
