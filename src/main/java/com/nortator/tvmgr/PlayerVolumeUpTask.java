/*
 * Runnable that sends the "VO+" remote key with argument 5, but only while the shared
 * TvApplication connection's channel is connected. Any exception is printed and swallowed.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class PlayerVolumeUpTask implements Runnable {

	final LocalVideoPlayerActivity.GestureListener playerHelper;
	
	PlayerVolumeUpTask(LocalVideoPlayerActivity.GestureListener playerHelper) {
		this.playerHelper = playerHelper;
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
