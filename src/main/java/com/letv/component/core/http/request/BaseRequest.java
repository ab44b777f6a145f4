package com.letv.component.core.http.request;

import android.os.Bundle;

/**
 * 业务请求的基类
 */
public class BaseRequest extends Request {
	public BaseRequest(String url, String path, Bundle params, int method) {
		super(url, path, params, method);
	}
}
