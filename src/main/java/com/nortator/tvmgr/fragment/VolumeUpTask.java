package com.nortator.tvmgr.fragment;

import com.nortator.tvmgr.utils.TvUtils;

/**
 * Runs once a volume press has been held for a second: one more step.
 */
class VolumeUpTask implements Runnable {
	VolumeUpTask(FragmentRemoteControl fragment) {
	}

	public void run() {
		TvUtils.volumeUpAsync();
	}
}
