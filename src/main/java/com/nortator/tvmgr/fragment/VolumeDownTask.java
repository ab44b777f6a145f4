package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.utils.TvUtils;

/**
 * Runs once a volume press has been held for a second: one more step.
 */
class VolumeDownTask implements Runnable {
	VolumeDownTask(FragmentRemoteControl fragment) {
	}

	public void run() {
		TvUtils.volumeDownAsync();
	}
}
