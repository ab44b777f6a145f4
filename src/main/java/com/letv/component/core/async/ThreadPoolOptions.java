/*
 * Settings read by TaskThreadPool's constructor and workers; keepAliveTime is the idle wait in
 * milliseconds.
 */
package com.letv.component.core.async;

/**
 * 线程池配置参数
 */
public class ThreadPoolOptions {
	public String threadName = "threadPool";
	public int priority;
	public int poolSize;
	public int keepAliveTime;
	public boolean retryOnFailure;
}
