/*
 * Posted by CheckTopActivityTask when another screen of this app is on top, adding the floating
 * window on the Handler's thread.
 */
package com.nortator.tvmgr.remotecontrol;

/**
 * 显示悬浮小窗线程
 * 
 */
class ShowFloatRunnable implements Runnable {
	final RemoteControlService.CheckTopActivityTask task;

	ShowFloatRunnable(RemoteControlService.CheckTopActivityTask checkTopActivityTask) {
		task = checkTopActivityTask;
	}

	@Override
	public void run() {
		FloatWindowManager.showFloatView(task.service.getApplicationContext());
	}
}
