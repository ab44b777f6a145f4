package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.utils.TvUtils;

/**
 * One command from the remote control page to the TV: a key on channel 5 or a pointer JSON on
 * channel 25. A failed send is only printed.
 */
class RemoteKeyTask implements Runnable {
	private final String command;
	private final int channel;

	RemoteKeyTask(String command, int channel) {
		this.command = command;
		this.channel = channel;
	}

	public void run() {
		try {
			TvUtils.sendRemoteKey(command, channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
