/*
 * Dismisses the task's dialog, printing and swallowing any exception that dismiss throws.
 */
package com.letv.component.core.async;

/**
 * 消失对话框
 */
class DismissRunnable implements Runnable {
	final LetvSimpleAsyncTask task;

	DismissRunnable(LetvSimpleAsyncTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
