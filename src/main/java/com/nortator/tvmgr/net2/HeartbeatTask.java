/*
 * Timer task for one heartbeat. Once at least two beats have gone without a reset, it tears the
 * connection down. Then, if a channel exists and no upload is marked active, it sends the
 * heartbeat frame with code 90 and counts it.
 */
package com.nortator.tvmgr.net2;

import com.nortator.tvmgr.TvApplication;

import java.io.IOException;
import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	final HeartbeatWatchdog owner;

	HeartbeatTask(HeartbeatWatchdog owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			if (HeartbeatWatchdog.heartbeatCount > 1) {
				owner.resetConnection();
				owner.notifyLostTimeout();
				owner.notifyHeartbeatFailed();
			}
			if ((TvApplication.connection != null)
					&& (TvApplication.connection.channel != null)) {
				if (UploadTask.uploadState != 1)
					if (UploadQueue.uploading == 1) {

					} else {
						TvApplication.fetchValue(
								HeartbeatWatchdog.heartbeatPacket, 90);
						HeartbeatWatchdog.heartbeatCount += 1;
					}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
