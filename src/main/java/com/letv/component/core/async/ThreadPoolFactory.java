/*
 * Builds TaskThreadPool instances, whose constructor is package-private; a null options argument
 * falls back to one shared default of a single normal-priority worker with a 100 ms idle wait and
 * no requeue on failure.
 */
package com.letv.component.core.async;

/**
 * 线程池创建工厂
 */
public class ThreadPoolFactory {

	private static final ThreadPoolOptions defaultOptions;

	static {
		defaultOptions = new ThreadPoolOptions();
		defaultOptions.priority = Thread.NORM_PRIORITY;
		defaultOptions.poolSize = 1;
		defaultOptions.keepAliveTime = 100;
		defaultOptions.retryOnFailure = false;
	}

	public static TaskThreadPool create(ThreadPoolOptions options) {
		return createPool(options);
	}

	/**
	 * 创建线程池，options为null时使用默认配置
	 */
	private static TaskThreadPool createPool(ThreadPoolOptions options) {
		if (options == null) {
			options = defaultOptions;
		}

		return new TaskThreadPool(options);
	}
}
