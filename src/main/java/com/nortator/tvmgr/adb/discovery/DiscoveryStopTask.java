/*
 * Timer task that stops a DiscoveryListener by closing its socket, which unblocks receive, then
 * clearing running.
 */
package com.nortator.tvmgr.adb.discovery;

import java.util.TimerTask;

class DiscoveryStopTask extends TimerTask {

	final DiscoveryListener owner;

	DiscoveryStopTask(DiscoveryListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.running) {
			owner.socket.close();
			owner.running = false;
		}
	}

}
