package com.nortator.tvmgr.fragment;

class HomeCommandTask extends RemoteKeyTask {
	HomeCommandTask(FragmentRemoteControl fragment) {
		super("HOME", 5);
	}
}
