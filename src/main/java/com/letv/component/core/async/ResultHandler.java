package com.letv.component.core.async;

import com.letv.component.core.http.bean.Response;

/**
 * 结果处理句柄
 */
public interface ResultHandler {

	/**
	 * 判断本次业务逻辑是否有效，判断标准由具体实现定制，调用者调用时需在结果回调函数中先判断有效性。
	 */
	public boolean isValid();

	/**
	 * 返回结果的原始响应
	 */
	public Response getResponse();

	/**
	 * 预留结果回调接口，子类可根据需要实现
	 */
	public void onResult(Object result);
}
