/*
 * Timer task that closes a ScanListener's socket, making its blocked receive throw, and interrupts
 * that thread.
 */
package com.nortator.tvmgr.adb.discovery;

import java.util.TimerTask;

class ScanStopTask extends TimerTask{
	
	final ScanListener owner;
	
	ScanStopTask(ScanListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.socket.close();
		owner.alive = true;
		owner.interrupt();
	}
}
