/*
 * Contract for checking a result's validity, handling it, and returning it.
 */
package com.letv.component.core.async;

public interface Callback {

	/**
	 * 判断结果是否有效
	 */
	public boolean isValid();

	/**
	 * 处理结果之后进行进一步处理，由实现类自定义
	 */
	public void onResult(Object result);

	/**
	 * 返回结果
	 */
	public Object getResult();
}
