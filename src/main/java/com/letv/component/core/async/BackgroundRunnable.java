/*
 * Runnable that calls the wrapped LetvSimpleAsyncTask's doInBackground on whatever thread runs it.
 */
package com.letv.component.core.async;

/**
 * 执行后台逻辑的Runnable
 */
class BackgroundRunnable implements Runnable {
	final LetvSimpleAsyncTask task;

	BackgroundRunnable(LetvSimpleAsyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.doInBackground();
	}
}
