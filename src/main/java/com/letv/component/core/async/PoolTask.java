/*
 * Unit of work run by TaskThreadPool workers, which skip any task that reports itself cancelled.
 */
package com.letv.component.core.async;

/**
 * 异步任务封装接口
 */
public interface PoolTask {

	/**
	 * 执行任务
	 */
	public boolean runTask();
	
	/**
	 * 取消任务，不再执行任务中的逻辑
	 */
	public void cancel();
	
	public boolean isCancelled();
}
