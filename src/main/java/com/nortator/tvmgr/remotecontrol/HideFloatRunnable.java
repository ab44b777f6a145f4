/*
 * Posted by CheckTopActivityTask when the remote-control screen is on top, hiding the floating
 * window on the Handler's thread.
 */
package com.nortator.tvmgr.remotecontrol;

/**
 * 隐藏悬浮小窗线程
 * 
 */
class HideFloatRunnable implements Runnable {
	final RemoteControlService.CheckTopActivityTask task;

	HideFloatRunnable(RemoteControlService.CheckTopActivityTask checkTopActivityTask) {
		task = checkTopActivityTask;
	}

	@Override
	public void run() {
		FloatWindowManager.hideFloatView(task.service
				.getApplicationContext());
	}
}
