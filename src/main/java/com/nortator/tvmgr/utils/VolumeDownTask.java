/*
 * Sends "VO-" through TvUtils.sendRemoteKey on channel 5, printing any failure.
 */
package com.nortator.tvmgr.utils;

final class VolumeDownTask implements Runnable {
	public void run() {
		try {
			TvUtils.sendRemoteKey("VO-", 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
