package com.letv.component.core.async;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * 简单异步任务：execute 在主线程上执行 onPreExecute，download 在后台线程运行，进度和结果回到主线程。
 * 一个任务只运行一次，之后的 execute 不再启动它。
 */
public abstract class LetvSimpleAsyncTask<Progress, Result> {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	volatile boolean cancelled;
	Dialog dialog;
	private boolean started;

	public final void execute() {
		if (started) {
			return;
		}
		started = true;
		MAIN.post(new ExecuteRunnable(this));
	}

	void performTask() {
		onPreExecute();
		new Thread(new BackgroundRunnable(this)).start();
	}

	Result doInBackground() {
		Result result = download();
		MAIN.post(new PostResultRunnable(this, result));
		return result;
	}

	protected abstract Result download();

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
		if (dialog != null) {
			MAIN.post(new DismissRunnable(this));
		}
	}

	@SafeVarargs
	protected final void publishProgress(final Progress... values) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}
}
