package com.nortator.tvmgr.fragment;

class DownButtonTask extends RemoteKeyTask {
	DownButtonTask(FragmentRemoteControl fragment) {
		super("DB", 5);
	}
}
