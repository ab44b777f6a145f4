/*
 * Runnable that calls the wrapped LetvSimpleAsyncTask's performTask on the thread that runs it.
 */
package com.letv.component.core.async;

/**
 * 执行任务的Runnable
 */
class ExecuteRunnable implements Runnable {
	final LetvSimpleAsyncTask task;

	ExecuteRunnable(LetvSimpleAsyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.performTask();

	}
}
