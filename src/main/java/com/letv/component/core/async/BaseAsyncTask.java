/*
 * Base for tasks run on the shared pool from CancellableTask. execute calls onPreExecute on the
 * caller's thread and queues the task, and runTask runs doInBackground on a worker. Progress and
 * the result reach onProgressUpdate and onPostExecute through runnables posted to the main looper,
 * or run directly when already on the main thread.
 */
package com.letv.component.core.async;

import android.os.Handler;
import android.os.Looper;

/**
 * 在线程池中执行的异步任务，进度和结果在主线程中回调
 * 
 * progress 表示后台任务的进度类型，result 表示后台任务返回结果的类型
 */
public abstract class BaseAsyncTask<Progress, Result> extends CancellableTask {

	private Handler mainHandler;

	public BaseAsyncTask() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 在线程池的工作线程中执行
	 */
	protected abstract Result doInBackground();

	public final void execute() {
		onPreExecute();
		threadPool.submit(this);
	}

	protected void onPreExecute() {
	}

	/**
	 * Marks the task cancelled once the result is handled, so any later publishProgress call posts
	 * nothing.
	 */
	protected void onPostExecute(Result result) {
		cancelled = true;
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected final void publishProgress(Progress... values) {
		if (!cancelled) {
			postToMainThread(new ProgressRunnable(this, values));
		}
	}

	private void postToMainThread(Runnable action) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			mainHandler.post(action);
		} else {
			action.run();
		}
	}

	@Override
	public boolean runTask() {
		if (!cancelled) {
			Result result = doInBackground();
			postToMainThread(new ResultRunnable(this, result));
			return true;
		} else {
			return false;
		}
	}
}
