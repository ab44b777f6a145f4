package com.nortator.tvmgr.fragment;

class ResetTask implements Runnable {
	private final FragmentRemoteControl fragment;

	ResetTask(FragmentRemoteControl fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.busy = 0;
	}
}
