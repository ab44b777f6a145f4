/*
 * Template for one HTTP API call. Subclasses build the Request and parse the body, and may
 * override timeouts, retries, headers, tag, priority, caching and threading. execute2 either runs
 * performRequest then deliverResult on the calling thread, or goes through ApiAsyncTask so that
 * the callback runs on the main thread. performRequest returns state 272 at once when the network
 * is down; otherwise sendRequest sends and parses, and on any state other than 259 it calls
 * retryRequest, which re-enters sendRequest. deliverResult maps the final state to a ResultCodes
 * code.
 */
package com.letv.component.core.async;

import android.content.Context;

import com.letv.component.core.http.bean.BaseBean;
import com.letv.component.core.http.bean.Response;
import com.letv.component.core.http.request.Request;
import com.letv.component.core.http.request.RequestSender;
import com.letv.component.util.DeviceUtil;
import com.letv.component.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求模板类
 */
public abstract class ApiRequest {

	/**
	 * 失败重试计数
	 */
	protected int retryCount = 0;

	protected Context context;

	/**
	 * Receives the final code; when it is null the request still runs, but its result is dropped.
	 */
	private ResultCodes callback;

	public ApiRequest(Context c, ResultCodes callback) {
		context = c;
		this.callback = callback;
	}

	public abstract Request buildRequest(Object... o);

	public abstract BaseBean parseResponse(String json) throws Exception;

	/**
	 * 默认最大重试次数为3，子类可复写重试规则
	 */
	protected int getMaxRetries() {
		return 3;
	}

	/**
	 * 默认连接超时时间10s
	 */
	protected int getConnectTimeout() {
		return 10000;
	}

	/**
	 * 默认读超时时间10s
	 */
	protected int getReadTimeout() {
		return 10000;
	}

	/**
	 * 是否在当前线程中执行请求并直接回调结果；
	 * 若否，则在AsyncTask的后台线程中请求，并在主线程中执行回调函数，方便在函数中直接更新UI
	 */
	protected boolean isRunOnCurrentThread() {
		return false;
	}

	/**
	 * 是否启用缓存，默认关闭
	 */
	protected boolean isCacheEnabled() {
		return false;
	}

	/**
	 * HTTP header
	 */
	protected HashMap<String, String> getHeaders() {
		return null;
	}

	// 方便对request进行分类
	protected String getTag() {
		return null;
	}

	// 请求优先级
	protected int getPriority() {
		return 3;
	}

	/**
	 * 统一入口方法
	 * 
	 * @param purpose
	 *            request的目的，用于构造request
	 */
	public final void execute2(Object... purpose) {
		if (isRunOnCurrentThread()) {
			Response result = performRequest(purpose);
			deliverResult(result);
		} else {
			new ApiAsyncTask(this).execute(purpose);
		}
	}

	/**
	 * Only 259 passes data on; 258 and 272 map to timeout and no network with an empty message;
	 * any other state, including 263 from a parse failure, reports CODE_ERROR with the response's
	 * message.
	 */
	void deliverResult(Response result) {
		if (callback != null) {
			if (result.state == 259) {
				callback.onComplete(ResultCodes.CODE_SUCCESS, "", result.data);
			} else if (result.state == 258) {
				callback.onComplete(ResultCodes.CODE_TIMEOUT, "", null);
			} else if (result.state == 272) {
				callback.onComplete(ResultCodes.CODE_NO_NETWORK, "", null);
			} else {
				callback.onComplete(ResultCodes.CODE_ERROR, result.message, null);
			}
		}
	}

	/**
	 * 执行请求，无网络时直接返回状态272
	 */
	Response performRequest(Object... obs) {
		Response response;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			response = new Response();
			response.state = 272;
		} else {
			Request request = buildRequest(obs);
			response = sendRequest(request);
		}

		return response;
	}

	/**
	 * 请求模板方法，发送请求并解析响应，失败时交给retryRequest处理
	 * 
	 * @param request
	 *            要发送的请求
	 */
	protected Response sendRequest(Request request) {
		// 创建请求发送者
		RequestSender attachment = new RequestSender();
		attachment.setPriority(getPriority());
		// 发送请求
		Response response = attachment.send(request, DeviceUtil.getDeviceInfo(context),
				getConnectTimeout(), getReadTimeout(), isCacheEnabled(),
				getHeaders(), getTag());
		// 解析响应
		if (response.body != null) {
			// A parse exception turns the response into state 263, which then counts as a failure
			// and is retried; a null body leaves the sender's state as it was.
			try {
				response.data = parseResponse(response.body);
				response.state = 259;
			} catch (Exception e) {
				e.printStackTrace();
				response.state = 263;
			}
		}

		// Each failed attempt recurses through retryRequest, so with the default limit of 3 and
		// retryCount starting at 0 one call can send up to four times before the last response is
		// returned.
		return response.state == 259 ? response
				: retryRequest(response, attachment.getResponseHeaders(), request);
	}

	/**
	 * 子类根据返回的信息，更改retry规则
	 * 
	 * @param response
	 *            本次请求的响应。
	 * @param retryInfo
	 *            服务器返回的重试信息，如HTTP头里的信息
	 * @param requestInfo
	 *            请求的必要信息：请求方法、请求url
	 */
	protected Response retryRequest(Response response,
			Map<String, List<String>> retryInfo, Request requestInfo) {
		if (retryCount < getMaxRetries()) {
			retryCount++;
			return sendRequest(requestInfo);
		}

		return response;
	}
}
