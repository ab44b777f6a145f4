/*
 * Runnable that sends the "VO+" key with argument 5 over TvApplication.connection when its channel
 * is connected. Any exception is printed and dropped.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class VolumeUpTask2 implements Runnable {

	final LocalVideoPlayerActivity activity;
	
	VolumeUpTask2(LocalVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			if (TvApplication.connection != null && TvApplication.connection.channel != null && TvApplication.connection.channel.isConnected()) {
				TvUtils.sendRemoteKey("VO+", 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
