package com.nortator.tvmgr.fragment;

class UpButtonTask extends RemoteKeyTask {
	UpButtonTask(FragmentRemoteControl fragment) {
		super("DT", 5);
	}
}
