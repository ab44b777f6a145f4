/*
 * ApiRequest that, when an attempt fails, retries the same URL only while it is under the retry
 * limit and the response headers contain a LETV key; otherwise it moves on to the next backup URL.
 */
package com.letv.component.core.async;

import android.content.Context;

import com.letv.component.core.http.bean.Response;
import com.letv.component.core.http.request.Request;

import java.util.List;
import java.util.Map;

/**
 * 支持多个URL配置
 */
public abstract class FallbackApiRequest extends ApiRequest {

	/**
	 * 每次切换备用地址都会增长该urlIndex
	 */
	protected int urlIndex;

	public FallbackApiRequest(Context c, ResultCodes callback) {
		super(c, callback);
	}

	protected String[] getBackupUrls() {
		return null;
	}

	@Override
	protected Response retryRequest(Response response, Map<String, List<String>> retryInfo, Request requestInfo) {

		if (retryCount < getMaxRetries() && shouldRetry(retryInfo)) {
			retryCount++;
			response = sendRequest(requestInfo);
		} else{
			// 不再重试当前地址时，改用下一个备用地址
			if (getBackupUrls() != null && getBackupUrls().length > urlIndex) {
				requestInfo.url = getBackupUrls()[urlIndex++];
				response = sendRequest(requestInfo);
			}
		}

		return response;
	}

	protected boolean shouldRetry(Map<String, List<String>> retryInfo) {
		return retryInfo != null ? retryInfo.containsKey("LETV") : false;
	}
}
