/*
 * Posted to the main thread by publishProgress to pass the progress values to the task's
 * onProgressUpdate.
 */
package com.letv.component.core.async;

/**
 * 进度广播
 */
class ProgressRunnable implements Runnable {
	private final Object[] values;
	final BaseAsyncTask task;

	ProgressRunnable(BaseAsyncTask task, Object[] values) {
		this.task = task;
		this.values = values;
	}

	@Override
	public void run() {
		task.onProgressUpdate(values);
	}
}
