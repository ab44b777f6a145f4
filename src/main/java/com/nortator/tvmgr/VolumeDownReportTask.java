/*
 * Runnable that sends remote key "VO-" with argument 5 via TvUtils when TvApplication.connection
 * has a connected channel. Any exception is printed and swallowed.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class VolumeDownReportTask implements java.lang.Runnable {

	final VideoDetailActivity activity;

	VolumeDownReportTask(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (TvApplication.connection != null && TvApplication.connection.channel != null
					&& TvApplication.connection.channel.isConnected()) {
				TvUtils.sendRemoteKey("VO-", 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
