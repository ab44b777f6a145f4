/*
 * Holds the cancelled flag and the single static pool that all subclasses are submitted to; cancel
 * sets the flag and pulls the task from the queue if it is still waiting.
 */
package com.letv.component.core.async;

public abstract class CancellableTask implements PoolTask {

	protected static TaskThreadPool threadPool;
	
	/**
	 * 是否已取消
	 */
	public boolean cancelled = false;
	
	static{
		//创建静态线程池
		ThreadPoolOptions options = new ThreadPoolOptions();
		// Three workers at thread priority 6, each waking from an idle wait at least every 1000
		// ms; failed tasks are not requeued.
		options.priority = 6;
		options.poolSize = 3;
		options.keepAliveTime = 1000;
		options.retryOnFailure = false;
		threadPool = ThreadPoolFactory.create(options);
	}
	
	@Override
	public void cancel(){
		cancelled = true;
		if(threadPool != null){
			//取消任务时，移除等待线程池中的任务
			threadPool.remove(this);
		}
	};
	
	@Override
	public boolean isCancelled(){
		return cancelled;
	}
	
}
