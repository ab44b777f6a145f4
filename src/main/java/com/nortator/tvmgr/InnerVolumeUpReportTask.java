/*
 * Runnable that sends the remote key "VO+" with argument 5 through TvUtils. It sends only when
 * TvApplication.connection and its channel exist and the channel reports connected.
 */
package com.nortator.tvmgr;

import com.nortator.tvmgr.utils.TvUtils;

class InnerVolumeUpReportTask implements java.lang.Runnable {

	final VideoDetailActivity.VideoGestureListener activity;

	InnerVolumeUpReportTask(VideoDetailActivity.VideoGestureListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (TvApplication.connection != null && TvApplication.connection.channel != null
					&& TvApplication.connection.channel.isConnected()) {
				TvUtils.sendRemoteKey("VO+", 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
