/*
 * Posted by CheckTopActivityTask when another app comes to the front, so the floating window is
 * removed on the Handler's thread.
 */
package com.nortator.tvmgr.remotecontrol;

/**
 * 隐藏悬浮小窗(离开时)线程
 * 
 */
class HideFloatOnExitRunnable implements Runnable {
	final RemoteControlService.CheckTopActivityTask task;
	
	HideFloatOnExitRunnable(RemoteControlService.CheckTopActivityTask checkTopActivityTask){
		task = checkTopActivityTask;
	}
	
	@Override
	public void run() {
		FloatWindowManager.hideFloatView(task.service.getApplicationContext());
	}
}
