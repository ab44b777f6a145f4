/*
 * Timer task that ends a BroadcastThread's send loop by clearing the running flag both share.
 */
package com.nortator.tvmgr.adb.discovery;

import java.util.TimerTask;

class BroadcastStopTask extends TimerTask{
	
	final BroadcastThread owner;
	
	BroadcastStopTask(BroadcastThread owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.running){
			owner.running=false;
		}
	}
	
	
}
