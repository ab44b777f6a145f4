package com.nortator.tvmgr.fragment;

class LeftButtonTask extends RemoteKeyTask {
	LeftButtonTask(FragmentRemoteControl fragment) {
		super("DL", 5);
	}
}
