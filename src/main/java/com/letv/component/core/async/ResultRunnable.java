/*
 * Posted by runTask to hand the background result to onPostExecute; it is skipped if the task was
 * cancelled in the meantime.
 */
package com.letv.component.core.async;

/**
 * 结果反馈
 */
class ResultRunnable implements Runnable {
	final BaseAsyncTask task;
	private final Object result;

	ResultRunnable(BaseAsyncTask task, Object result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (!task.cancelled) {
			task.onPostExecute(result);
		}
	}
}
