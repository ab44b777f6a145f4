/*
 * Delivers the result to onPostExecute unless the task is cancelled, then calls execute on the
 * task again in either case.
 */
package com.letv.component.core.async;

/**
 * 结果反馈，然后再次执行任务
 */
class PostResultRunnable implements Runnable {
	final LetvSimpleAsyncTask task;
	private final Object result;

	PostResultRunnable(LetvSimpleAsyncTask task, Object result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (!task.cancelled) {
			task.onPostExecute(result);
		}

		task.execute();

	}
}
